/*
 * Start-up event record that adds a GPS type and a longitude, latitude and altitude to the fields
 * of DeviceBase. fastjson serializes these under the names given in @JSONField.
 */
package cn.torderix.mobile.dongfeng.collect;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 启动采集
 */
public class Start extends DeviceBase {
    @JSONField(name = "gps_type")
    private String gps_type;
    /**
     * The coordinates are doubles, so any one that was never set is sent as 0.
     */
    @JSONField(name = "longitude")
    private double longitude;
    @JSONField(name = "latitude")
    private double latitude;
    @JSONField(name = "altitude")
    private double altitude;

    public String getGps_type() {
        return gps_type;
    }

    public void setGps_type(String value) {
        this.gps_type = value;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double value) {
        this.longitude = value;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double value) {
        this.latitude = value;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double value) {
        this.altitude = value;
    }
}
