/* Part of the AMap navigation stand-in (com.amap.api.navi.AmapNaviTheme). */
package com.amap.api.navi;

public enum AmapNaviTheme {
    BLACK, WHITE, BLUE
}
