/*
 * Stand-in for the scrolling string picker (cn.forward.androids.views.StringScrollPicker): shows the selected
 * item in the middle with its neighbours above and below; a drag moves the selection one item per item height,
 * a tap above or below the middle moves it by one. The listener hears each change.
 */
package cn.forward.androids.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StringScrollPicker extends View {

    public interface OnSelectedListener {
        void onSelected(StringScrollPicker view, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<CharSequence> data = new ArrayList<>();
    private int selected;
    private OnSelectedListener listener;
    private float downY;

    /**
     * Reads none of the picker's own XML attributes, so text sizes and colours come only from the
     * view height in onDraw; the library's picker takes them from its styleable attributes.
     */
    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<? extends CharSequence> list) {
        data = new ArrayList<>(list);
        selected = Math.min(selected, Math.max(0, data.size() - 1));
        invalidate();
    }

    public List<CharSequence> getData() { return data; }

    public int getSelectedPosition() { return selected; }

    public void setSelectedPosition(int position) {
        if (data.isEmpty()) return;
        int p = Math.max(0, Math.min(data.size() - 1, position));
        boolean changed = p != selected;
        selected = p;
        invalidate();
        if (changed && listener != null) listener.onSelected(this, p);
    }

    public CharSequence getSelectedItem() { return data.isEmpty() ? null : data.get(selected); }

    public void setOnSelectedListener(OnSelectedListener l) { listener = l; }

    private float itemHeight() { return Math.max(1, getHeight() / 3f); }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            return true;
        }
        if (e.getAction() == MotionEvent.ACTION_UP) {
            float dy = e.getY() - downY;
            if (Math.abs(dy) > itemHeight() / 2) setSelectedPosition(selected - Math.round(dy / itemHeight()));
            else if (e.getY() < itemHeight()) setSelectedPosition(selected - 1);
            else if (e.getY() > 2 * itemHeight()) setSelectedPosition(selected + 1);
            return true;
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        for (int i = -1; i <= 1; i++) {
            int p = selected + i;
            if (p < 0 || p >= data.size()) continue;
            paint.setTextSize(i == 0 ? h * 0.6f : h * 0.45f);
            paint.setColor(i == 0 ? Color.rgb(0x21, 0x21, 0x21) : Color.rgb(0x9E, 0x9E, 0x9E));
            canvas.drawText(data.get(p).toString(), getWidth() / 2f, h * (i + 1) + h * 0.7f, paint);
        }
    }
}
