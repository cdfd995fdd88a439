/*
 * Plain holder for one trip's details: number fields default to 0, and text fields and the point
 * list default to null when a reply omits them. Each entry in location is a LatLon with its own
 * coordinates, heading, speed and creation time. Nothing here sorts the points, so they stay in
 * the order the reply lists them.
 */
package cn.torderix.mobile.dongfeng.entity;

import java.util.List;

/**
 * 结果：行程详情（里程 km、时长、油耗、安全带与夜间行驶次数、起止地址与时间、轨迹点）
 */
public class TotalScoreBean {
    /**
     * mileage is a double in km, such as 12.5, while tripLength is text and is not parsed here.
     */
    private double mileage;
    private String tripLength;
    private String tripStartTime;
    private String tripEndTime;
    private String startAddress;
    private String endAddress;
    /**
     * A double, so a value like 7.8 keeps its fraction; this class fixes no unit for it.
     */
    private double avgFuelConsump;
    /**
     * belt and light are int counts that default to 0, so a reply without them reads as zero
     * events.
     */
    private int belt;
    private int light;
    /**
     * May be null when the reply has no points, so callers must check it before iterating.
     */
    private List<LatLon> location;

    public double getMileage() {
        return mileage;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public String getTripLength() {
        return tripLength;
    }

    public void setTripLength(String tripLength) {
        this.tripLength = tripLength;
    }

    public String getTripStartTime() {
        return tripStartTime;
    }

    public void setTripStartTime(String tripStartTime) {
        this.tripStartTime = tripStartTime;
    }

    public String getTripEndTime() {
        return tripEndTime;
    }

    public void setTripEndTime(String tripEndTime) {
        this.tripEndTime = tripEndTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public double getAvgFuelConsump() {
        return avgFuelConsump;
    }

    public void setAvgFuelConsump(double avgFuelConsump) {
        this.avgFuelConsump = avgFuelConsump;
    }

    public int getBelt() {
        return belt;
    }

    public void setBelt(int belt) {
        this.belt = belt;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public List<LatLon> getLocation() {
        return location;
    }

    public void setLocation(List<LatLon> location) {
        this.location = location;
    }

    /** 行程中的一个定位点 */
    public static class LatLon {
        private double lat;
        private double lon;
        private int gpsHeading;
        private int gpsSpeed;
        /**
         * createTime is a long, so values beyond the int range, such as millisecond timestamps,
         * fit. Heading and speed are int, so any fraction in the reply cannot be kept.
         */
        private long createTime;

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

        public int getGpsHeading() {
            return gpsHeading;
        }

        public void setGpsHeading(int gpsHeading) {
            this.gpsHeading = gpsHeading;
        }

        public int getGpsSpeed() {
            return gpsSpeed;
        }

        public void setGpsSpeed(int gpsSpeed) {
            this.gpsSpeed = gpsSpeed;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

    }
}
