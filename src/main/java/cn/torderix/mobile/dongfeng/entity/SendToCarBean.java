/*
 * Header plus Body request holder; it only stores values and does no checking or formatting.
 */
package cn.torderix.mobile.dongfeng.entity;

/**
 * 请求：把目的地下发到车辆
 */
public class SendToCarBean {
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
     * All destination values are Strings, latDes and lonDes included, so a coordinate such as 30.5
     * must be turned into text before it is set; LatLngEntity holds the same kind of point as
     * double.
     */
    public static class Body {
        private String token;
        private String vin;
        /**
         * addrDes is sent exactly as given, and nothing here ties it to the coordinates.
         */
        private String addrDes;
        private String latDes;
        private String lonDes;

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

        public String getAddrDes() {
            return addrDes;
        }

        public void setAddrDes(String addrDes) {
            this.addrDes = addrDes;
        }

        public String getLatDes() {
            return latDes;
        }

        public void setLatDes(String latDes) {
            this.latDes = latDes;
        }

        public String getLonDes() {
            return lonDes;
        }

        public void setLonDes(String lonDes) {
            this.lonDes = lonDes;
        }

    }
}
