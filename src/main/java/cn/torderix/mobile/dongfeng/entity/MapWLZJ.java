/*
 * Header plus Body request holder for starting a fence; it only stores what the caller sets and
 * applies no limits.
 */
package cn.torderix.mobile.dongfeng.entity;

/**
 * 请求：启用电子围栏（中心点、时间类型与数量、半径 KM）
 */
public class MapWLZJ {
    private HeaderBaseEntity header;
    private Body body;

    public HeaderBaseEntity getHeader() {
        return header;
    }

    public void setHeader(HeaderBaseEntity header) {
        this.header = header;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    /**
     * Coordinates travel as String while timeType, number and radius are int, so those three
     * default to 0 when never set and a fractional radius cannot be expressed. ResultDataWLXQ
     * reads the radius back as double, and ResultDataMapSSWZ reads it as String.
     */
    public static class Body {
        private String token;
        private String vin;
        private String lat;
        private String lon;
        private int timeType;
        private int number;
        /**
         * radius is a whole number of kilometres, so 2 means 2 km; no range is enforced here.
         */
        private int radius;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public int getTimeType() {
            return timeType;
        }

        public void setTimeType(int timeType) {
            this.timeType = timeType;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getRadius() {
            return radius;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

    }
}
