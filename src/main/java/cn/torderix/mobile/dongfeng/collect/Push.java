/*
 * A push report: the DeviceBase fields plus a GPS source, coordinates and a data payload, all
 * named for fastjson. DeviceCollectHelper.getInfoPush fills it.
 */
package cn.torderix.mobile.dongfeng.collect;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 推送数据上报
 *
 */
public class Push extends DeviceBase {

    @JSONField(name = "gps_type")
    private String gps_type;

    @JSONField(name = "longitude")
    private Double longitude;
    @JSONField(name = "latitude")
    private Double latitude;
    @JSONField(name = "altitude")
    private Double altitude;

    /**
     * Holds whatever object the caller passed to getInfoPush. A later null argument leaves it
     * unchanged.
     */
    @JSONField(name = "data")
    private Object data;

    public String getGps_type() {
        return gps_type;
    }

    public void setGps_type(String value) {
        this.gps_type = value;
    }

    /**
     * The coordinate getters unbox a Double field, so the matching setter must run first or they
     * throw NullPointerException.
     */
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

    public Object getData() {
        return data;
    }

    public void setData(Object value) {
        this.data = value;
    }

}
