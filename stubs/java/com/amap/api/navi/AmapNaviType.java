/* Part of the AMap navigation stand-in (com.amap.api.navi.AmapNaviType). */
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER, WALK, RIDE
}
