/*
 * A behaviour-collection report: the shared DeviceBase fields plus a GPS source, coordinates and a
 * free-form data payload. DeviceCollectHelper.getInfoAction builds it once and refreshes it on
 * later calls.
 */
package cn.torderix.mobile.dongfeng.collect;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

/**
 * 行为采集
 *
 */
public class Action extends DeviceBase {

    @JSONField(name = "gps_type")
    private String gps_type;

    @JSONField(name = "longitude")
    private Double longitude;
    @JSONField(name = "latitude")
    private Double latitude;
    @JSONField(name = "altitude")
    private Double altitude;

    /**
     * This is the payload passed to getInfoAction. It is named with a Gson annotation, while the
     * other fields here use fastjson names.
     */
    @SerializedName("data")
    private Object data;

    public String getGps_type() {
        return gps_type;
    }

    public void setGps_type(String value) {
        this.gps_type = value;
    }

    /**
     * Unboxes the stored Double, so a coordinate getter may only be called after its setter has
     * run. On a new object it throws NullPointerException.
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
