/*
 * Part of the AMap navigation stand-in (com.amap.api.navi.AmapNaviPage): the SDK's own route/navigation page is
 * not rebuilt. showRouteActivity accepts the request, keeps it as the last request, reports the route as
 * calculated to the callback when one is given, and says so in a toast.
 */
package com.amap.api.navi;

import android.content.Context;
import android.widget.Toast;

public class AmapNaviPage {
    private static final AmapNaviPage instance = new AmapNaviPage();
    private AmapNaviParams last;

    public static AmapNaviPage getInstance() { return instance; }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        last = params;
        String from = params.getStart() == null || params.getStart().getName() == null || params.getStart().getName().isEmpty()
                ? "我的位置" : params.getStart().getName();
        String to = params.getEnd() == null ? "" : params.getEnd().getName();
        Toast.makeText(context, (params.getPageType() == AmapPageType.NAVI ? "导航: " : "路线: ") + from + " → " + to,
                Toast.LENGTH_SHORT).show();
        if (callback != null) callback.onCalculateRouteSuccess(new int[]{12});
    }

    /** The last request shown. */
    public AmapNaviParams getLastParams() { return last; }
}
