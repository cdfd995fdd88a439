/*
 * Groups an API code, a status string and two lists of ApiData records behind plain getters and
 * setters, with no logic of its own. Each ApiData holds four strings and one int type field. The
 * setters store the given list reference directly, so later changes the caller makes to that list
 * are visible through the getters.
 */
package cn.torderix.mobile.dongfeng.bean;

import java.util.List;

public class WebViewJSBean {

    private String apiCode;
    /**
     * apiData and content share the same element type but are independent lists, and either may be
     * null when never set.
     */
    private List<ApiData> apiData;
    private List<ApiData> content;
    private String status;

    public String getApiCode() {
        return apiCode;
    }

    public List<ApiData> getApiData() {
        return apiData;
    }

    public List<ApiData> getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }

    public void setApiCode(String apiCode) {
        this.apiCode = apiCode;
    }

    public void setApiData(List<ApiData> apiData) {
        this.apiData = apiData;
    }

    public void setContent(List<ApiData> content) {
        this.content = content;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Not static, so every ApiData instance is bound to an enclosing WebViewJSBean and cannot be
     * created in Java code without one.
     */
    public class ApiData {

        private String content;
        private String spclass;
        private String spname;
        /**
         * The only numeric field of ApiData, 0 until set.
         */
        private int sptype;
        private String spvalue;

        public void setContent(String content) {
            this.content = content;
        }

        public void setSpclass(String spclass) {
            this.spclass = spclass;
        }

        public void setSpname(String spname) {
            this.spname = spname;
        }

        public void setSptype(int sptype) {
            this.sptype = sptype;
        }

        public void setSpvalue(String spvalue) {
            this.spvalue = spvalue;
        }

        public String getContent() {
            return content;
        }

        public String getSpclass() {
            return spclass;
        }

        public String getSpname() {
            return spname;
        }

        public int getSptype() {
            return sptype;
        }

        public String getSpvalue() {
            return spvalue;
        }
    }
}
