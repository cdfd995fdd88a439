/*
 * Serializable pair of double coordinates; unset fields stay 0.0, so a missing coordinate cannot
 * be told apart from a real zero.
 */
package cn.torderix.mobile.dongfeng.entity;

import java.io.Serializable;

/**
 * 网页 NAVIGATE、CAR、MAP 调用传入的目的地坐标
 */
public class LatLngEntity implements Serializable {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
