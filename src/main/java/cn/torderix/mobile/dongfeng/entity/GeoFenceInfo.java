/*
 * Request object made of a header and a nested Body; it only carries values and performs no
 * checks, so which Body fields are filled depends on the call being made.
 */
package cn.torderix.mobile.dongfeng.entity;

/**
 * 请求：车辆实时位置、电子围栏详情与终止；网页 RANGE 调用也以 Body 传入 vin、id 与 token
 */
public class GeoFenceInfo {
    /**
     * Header and body are kept by plain assignment, so the setters store the given objects without
     * copying them.
     */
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
     * Every Body field is a String with no default, so one the caller never sets stays null;
     * enclosureId and id are stored separately and nothing here ties one to the other.
     */
    public static class Body {
        private String token;
        private String vin;
        private String pdid;
        private String code;
        private String enclosureId;
        private String id;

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

        public String getPdid() {
            return pdid;
        }

        public void setPdid(String pdid) {
            this.pdid = pdid;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getEnclosureId() {
            return enclosureId;
        }

        public void setEnclosureId(String enclosureId) {
            this.enclosureId = enclosureId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

    }
}
