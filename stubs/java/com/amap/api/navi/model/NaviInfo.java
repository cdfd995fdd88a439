/* Part of the AMap navigation stand-in (com.amap.api.navi.model.NaviInfo): a type the listeners name; nothing reads it. */
package com.amap.api.navi.model;

public class NaviInfo {
}
