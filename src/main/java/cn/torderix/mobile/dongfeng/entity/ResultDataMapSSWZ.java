/*
 * Plain holder for a live-position reply or a fence reply; one type covers both, and any field a
 * reply omits keeps its default of 0.0, 0 or null.
 */
package cn.torderix.mobile.dongfeng.entity;

/**
 * 结果：车辆实时位置；启用围栏时为围栏状态（status 1 已启用）、半径、起止时间与围栏 id
 */
public class ResultDataMapSSWZ {
    private double lat;
    private double lon;
    /**
     * status defaults to 0, so only an explicit 1 reads as enabled.
     */
    private int status;
    /**
     * radius is text here but a double in ResultDataWLXQ, so code that moves a radius between the
     * two must parse it, turning "2" into 2.0.
     */
    private String radius;
    private String startTime;
    private String endTime;
    private String enclosureId;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEnclosureId() {
        return enclosureId;
    }

    public void setEnclosureId(String enclosureId) {
        this.enclosureId = enclosureId;
    }
}
