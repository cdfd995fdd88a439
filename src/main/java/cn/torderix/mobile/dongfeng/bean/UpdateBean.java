/*
 * Models a two-part response with a Header holding one code string and a Body holding status,
 * error, app and device descriptors plus a nested ResultData. All classes here are plain holders
 * with getters and setters and no logic, validation or defaults of their own. Callers reach nested
 * values by chaining, for example getBody().getResultData().getUrl(). Each link in that chain can
 * be null when it was never set.
 */
package cn.torderix.mobile.dongfeng.bean;

public class UpdateBean {

    /**
     * Both stay null until their setters run, and the getters return them unchanged, so a caller
     * must null-check header and body before reading through them.
     */
    private Body body;
    private Header header;

    public void setBody(Body body) {
        this.body = body;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public Body getBody() {
        return body;
    }

    public Header getHeader() {
        return header;
    }

    /**
     * Declared static, so a Body can be created on its own without an enclosing UpdateBean.
     */
    public static class Body {

        private String appCode;
        private String channelCode;
        private String errorCode;
        private String errorMsg;
        /**
         * The accessors are named setSuccessful and isSuccessful rather than after the field. The
         * value is false whenever it was never set.
         */
        private boolean isSuccessful;
        private String ostype;
        private String productCode;
        /**
         * Null unless setResultData was called. Callers reading fields such as the URL or version
         * through it must check for that first.
         */
        private ResultData resultData;
        private String version;
        /**
         * Screen width and height are kept as strings, not numbers, so any arithmetic on them
         * needs parsing by the caller first.
         */
        private String screenWidth;
        private String screenHeight;
        public void setScreenWidth(String screenWidth) {
            this.screenWidth = screenWidth;
        }
        public void setScreenHeight(String screenHeight) {
            this.screenHeight = screenHeight;
        }
        public String getScreenWidth() {
            return screenWidth;
        }
        public String getScreenHeight() {
            return screenHeight;
        }

        public void setAppCode(String appCode) {
            this.appCode = appCode;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public void setSuccessful(boolean isSuccessful) {
            this.isSuccessful = isSuccessful;
        }

        public void setOstype(String ostype) {
            this.ostype = ostype;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public void setResultData(ResultData resultData) {
            this.resultData = resultData;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getAppCode() {
            return appCode;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public boolean isSuccessful() {
            return isSuccessful;
        }

        public String getOstype() {
            return ostype;
        }

        public String getProductCode() {
            return productCode;
        }

        public ResultData getResultData() {
            return resultData;
        }

        public String getVersion() {
            return version;
        }
    }

    /**
     * Every int field defaults to 0 and every string to null when unset. A 0 in constraintUpdate
     * or isUpdate therefore cannot be told apart from a value that was never supplied.
     */
    public static class ResultData {

        private int constraintUpdate;
        private String describe;
        private int isUpdate;
        private String url;
        /**
         * An int, while Body.version is a String. The two are separate fields, and nothing in
         * these classes relates or converts one to the other.
         */
        private int version;
        private String versionUrl;

        public void setConstraintUpdate(int constraintUpdate) {
            this.constraintUpdate = constraintUpdate;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setIsUpdate(int isUpdate) {
            this.isUpdate = isUpdate;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setVersionUrl(String versionUrl) {
            this.versionUrl = versionUrl;
        }

        public int getConstraintUpdate() {
            return constraintUpdate;
        }

        public String getDescribe() {
            return describe;
        }

        public int getIsUpdate() {
            return isUpdate;
        }

        public String getUrl() {
            return url;
        }

        public int getVersion() {
            return version;
        }

        public String getVersionUrl() {
            return versionUrl;
        }
    }

    /**
     * Static nested holder for a single code string, null until set.
     */
    public static class Header {

        private String code;

        public void setCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
