/*
 * Stand-in for the pull-to-refresh list (com.yanxuwen.MyRecyclerview.MyRecyclerView): a RecyclerView that,
 * when pulled down at its top (or told setRefreshing(true)), shows a refresh line and calls the listener's
 * onRefresh until refreshComplete; scrolling to the end calls onLoadMore. Styles and animators are accepted.
 */
package com.yanxuwen.MyRecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    public enum ItemType { FadeInLeft }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LoadingListener listener;
    private boolean pullRefreshEnabled = true, refreshing;
    private float downY;

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(Color.GRAY);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int state) {
                if (state == SCROLL_STATE_IDLE && !canScrollVertically(1) && canScrollVertically(-1) && listener != null) {
                    listener.onLoadMore();
                }
            }
        });
    }

    /**
     * These four setters have empty bodies, so the style, arrow and animator are dropped. No
     * progress header, footer or arrow view is ever shown; a refresh only draws one line of text
     * at the top.
     */
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
    }

    public void setItemAnimator(ItemType type) {
    }

    public void setPullRefreshEnabled(boolean enabled) { pullRefreshEnabled = enabled; }

    public void setLoadingListener(LoadingListener l) { listener = l; }

    public boolean isRefreshing() { return refreshing; }

    public void setRefreshing(boolean refreshing) {
        if (refreshing && !this.refreshing && pullRefreshEnabled) {
            this.refreshing = true;
            invalidate();
            if (listener != null) listener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) downY = e.getY();
        if (e.getAction() == MotionEvent.ACTION_UP && e.getY() - downY > 150 && !canScrollVertically(-1)) setRefreshing(true);
        return super.onTouchEvent(e);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        if (refreshing) c.drawText("正在刷新…", 16, paint.getTextSize() * 1.5f, paint);
    }
}
