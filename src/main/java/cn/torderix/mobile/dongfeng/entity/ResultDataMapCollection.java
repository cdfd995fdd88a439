/*
 * One type covers both a favourites list entry and a status answer, and any field a reply omits
 * keeps its default of 0, 0.0 or null.
 */
package cn.torderix.mobile.dongfeng.entity;

/**
 * 结果：收藏的地点；状态查询时 state 0 为已收藏（placeId 为其 id），1 为未收藏
 */
public class ResultDataMapCollection {
    private String id;
    private String placeId;
    /**
     * state defaults to 0, so a reply that leaves it out reads as 0, which the class comment gives
     * as already favourited.
     */
    private int state;
    private String place;
    private String address;
    private double lat;
    private double lon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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
