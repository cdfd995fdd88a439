/*
 * Heart-shaped toggle drawn in code. A click flips liked, redraws the heart filled or outlined,
 * and then tells the listener the new state. setLiked only changes state and redraws, so code can
 * restore a saved state without triggering the listener.
 */
package cn.torderix.mobile.dongfeng.widget.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 收藏用的心形按钮：点击切换点亮状态并通知 OnLikeListener；setLiked 只改状态不通知
 */
public class LikeButton extends View implements View.OnClickListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean liked;
    private OnLikeListener listener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is its own click handler. A later setOnClickListener call on it would replace
        // this and stop the toggling.
        setOnClickListener(this);
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        invalidate();
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // State flips before the listener runs, so isLiked() inside the callback already returns
        // the new value.
        setLiked(!liked);
        if (listener != null) {
            // Which callback runs depends on the state after the flip, for example liked() when
            // going from off to on.
            if (liked) {
                listener.liked(this);
            } else {
                listener.unLiked(this);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The path is rebuilt on each draw from the current size, so the heart follows any resize.
        Path heart = new Path();
        // Starts at the bottom point.
        heart.moveTo(w / 2, h * 0.85f);
        // Each curve draws one half, meeting at the notch 30% down from the top. The control
        // points are mirrored about the centre line so the two halves match.
        heart.cubicTo(-w * 0.1f, h * 0.4f, w * 0.25f, -h * 0.1f, w / 2, h * 0.3f);
        heart.cubicTo(w * 0.75f, -h * 0.1f, w * 1.1f, h * 0.4f, w / 2, h * 0.85f);
        // Filled when liked and outlined with a 4 px stroke when not.
        paint.setStyle(liked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(liked ? Color.rgb(0xE5, 0x39, 0x35) : Color.rgb(0x9E, 0x9E, 0x9E));
        canvas.drawPath(heart, paint);
    }
}
