/*
 * Stand-in for the swipe row (com.yanxuwen.swipelibrary.SwipeLayout): the first child lies underneath (the
 * actions), the second is the surface. Dragging the surface toward the drag edge reveals the actions; it stays
 * open past half their width, otherwise it closes.
 */
package com.yanxuwen.swipelibrary;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode { LayDown, PullOut }

    public enum DragEdge { Left, Right, Top, Bottom }

    private final DragEdge edge;
    private float downX;
    private float startTranslation;
    private boolean dragging;

    public SwipeLayout(Context context, DragEdge edge) {
        super(context);
        this.edge = edge;
    }

    private View surface() { return getChildAt(getChildCount() - 1); }

    private float openTranslation() {
        View bottom = getChildAt(0);
        float w = bottom.getWidth();
        // Only Right opens toward the left. Left, Top and Bottom all slide the surface to the
        // right, because this stub only drags sideways, whereas the swipe library drags vertically
        // for Top and Bottom.
        return edge == DragEdge.Right ? -w : w;
    }

    public boolean isOpen() { return surface().getTranslationX() != 0; }

    public void open() { surface().setTranslationX(openTranslation()); }

    public void close() { surface().setTranslationX(0); }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            startTranslation = surface().getTranslationX();
            dragging = false;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && Math.abs(e.getX() - downX) > 24) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float open = openTranslation();
        float t = startTranslation + e.getX() - downX;
        t = open < 0 ? Math.max(open, Math.min(0, t)) : Math.min(open, Math.max(0, t));
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            surface().setTranslationX(t);
        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            surface().setTranslationX(Math.abs(t) > Math.abs(open) / 2 ? open : 0);
            dragging = false;
        }
        return true;
    }
}
