/*
 * Plain holder for fence detail; startTime and endTime stay as text and are not parsed here, while
 * the radius and the centre are numbers.
 */
package cn.torderix.mobile.dongfeng.entity;

/**
 * 结果：电子围栏详情（status 1 启用中，0 未启用；半径 KM；中心点）
 */
public class ResultDataWLXQ {
    private String enclosureId;
    /**
     * An int that defaults to 0, so a reply without status reads as not enabled, which is the 0
     * case of the class comment.
     */
    private int status;
    /**
     * A double, so a fractional radius such as 1.5 km is kept, whereas the request type MapWLZJ
     * sends radius as an int.
     */
    private double radius;
    private String startTime;
    private String endTime;
    private double lat;
    private double lon;

    public String getEnclosureId() {
        return enclosureId;
    }

    public void setEnclosureId(String enclosureId) {
        this.enclosureId = enclosureId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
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
}
