/* Part of the AMap navigation stand-in (com.amap.api.navi.AmapPageType). */
package com.amap.api.navi;

public enum AmapPageType {
    ROUTE, NAVI
}
