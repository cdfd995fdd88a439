/* Part of the AMap navigation stand-in (com.autonavi.tbt.TrafficFacilityInfo): a type a listener names. */
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
