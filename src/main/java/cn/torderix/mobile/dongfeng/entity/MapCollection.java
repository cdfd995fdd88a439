/*
 * Header plus Body request holder; it stores values only and does no validation or conversion.
 */
package cn.torderix.mobile.dongfeng.entity;

/**
 * 请求：地点收藏（列表、状态查询、新增、删除）
 */
public class MapCollection {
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
     * Body keeps everything as String, coordinates included, while the result type
     * ResultDataMapCollection holds lat and lon as double, so the caller has to turn numbers into
     * text before setting them.
     */
    public static class Body {
        private String token;
        private String address;
        private String lat;
        private String lon;
        private String place;
        /**
         * placeId and place are independent strings; nothing here keeps them consistent with
         * address or the coordinates.
         */
        private String placeId;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getPlaceId() {
            return placeId;
        }

        public void setPlaceId(String placeId) {
            this.placeId = placeId;
        }

    }
}
