/*
 * Stand-in for the IOC framework com.android.pc (not served): a small text label set over a corner of
 * another view (the target is wrapped in a FrameLayout that holds both).
 */
package com.android.pc.ioc.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LabelView extends TextView {

    public enum Gravity {
        LEFT_TOP, RIGHT_TOP
    }

    public LabelView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(android.view.Gravity.CENTER);
    }

    /** Shows this label over the target's corner, distance pixels in from its edges. */
    public void setTargetView(View target, int distance, Gravity gravity) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) {
            return;
        }
        FrameLayout frame;
        if (parent instanceof FrameLayout && parent.getTag() == LabelView.class) {
            frame = (FrameLayout) parent;
        } else {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            frame = new FrameLayout(getContext());
            frame.setTag(LabelView.class);
            parent.addView(frame, index, params);
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP
                | (gravity == Gravity.LEFT_TOP ? android.view.Gravity.LEFT : android.view.Gravity.RIGHT));
        lp.setMargins(distance, distance, distance, distance);
        frame.addView(this, lp);
    }
}
