/*
 * Stand-in for Baidu's geocoder (not served): the result of a forward geocode, which the callers
 * never ask for.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
