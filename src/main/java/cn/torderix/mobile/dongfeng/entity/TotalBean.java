/*
 * Header plus Body request holder; it stores values only.
 */
package cn.torderix.mobile.dongfeng.entity;

/**
 * 请求：行程详情（按 id，或按起止时间与 vin）
 */
public class TotalBean {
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
     * Body carries both ways of naming a trip, either an id or a vin with start and end times, and
     * nothing here prevents setting both or neither; the caller picks which to fill.
     */
    public static class Body {
        private String token;
        private String id;
        private String vin;
        /**
         * Times are kept as text and are not parsed or checked for order, so an end time earlier
         * than the start time is stored as it is.
         */
        private String startTime;
        private String endTime;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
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

    }
}
