/* Part of the AMap navigation stand-in (com.amap.api.navi.INaviInfoCallback): the route page's callback type (the app passes none). */
package com.amap.api.navi;

public interface INaviInfoCallback {
    void onCalculateRouteSuccess(int[] routeIds);
}
