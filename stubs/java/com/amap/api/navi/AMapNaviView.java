/*
 * Part of the AMap navigation stand-in (com.amap.api.navi.AMapNaviView): a plain view showing the navigation
 * engine's state: the calculated route as a line from start to destination and a line of text (also its
 * content description) saying whether navigation runs. Reports onNaviViewLoaded once laid out.
 */
package com.amap.api.navi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.navi.model.NaviLatLng;

public class AMapNaviView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AMapNaviViewListener listener;
    private AMapNavi navi;
    private int naviMode;

    public AMapNaviView(Context context) {
        super(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle state) {
        navi = AMapNavi.getInstance(getContext().getApplicationContext());
        navi.changed = this::update;
        update();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (navi != null && navi.changed != null) navi.changed = null;
    }

    public void setAMapNaviViewListener(AMapNaviViewListener l) {
        listener = l;
        post(() -> {
            if (listener != null) listener.onNaviViewLoaded();
        });
    }

    /**
     * The mode is only stored and never read, so unlike the SDK's view, this one does not switch
     * between car-up and north-up display.
     */
    public void setNaviMode(int mode) { naviMode = mode; }

    private String state() {
        if (navi == null || navi.route.isEmpty()) return "正在规划路线";
        NaviLatLng to = navi.route.get(navi.route.size() - 1);
        return navi.routeMode + (navi.naviType >= 0 ? "导航中" : "路线已规划") + " 目的地 "
                + to.getLatitude() + "," + to.getLongitude();
    }

    private void update() {
        setContentDescription(state());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0x26, 0x32, 0x38));
        paint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
        paint.setStrokeWidth(16);
        if (navi != null && navi.route.size() > 1) {
            canvas.drawLine(getWidth() / 2f, getHeight() * 0.8f, getWidth() / 2f, getHeight() * 0.25f, paint);
            canvas.drawCircle(getWidth() / 2f, getHeight() * 0.25f, 24, paint);
        }
        paint.setColor(Color.WHITE);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        canvas.drawText(state(), 16, paint.getTextSize() * 2, paint);
    }
}
