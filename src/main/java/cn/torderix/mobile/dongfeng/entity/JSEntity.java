/*
 * Holds one JSON message: an API code with its data string, a status number, a config string, a
 * response value of any type and a list of ApiList entries. fastjson maps every field to the JSON
 * key with the same name, and the class only exposes getters and setters.
 */
package cn.torderix.mobile.dongfeng.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class JSEntity {

    @JSONField(name = "apiCode")
    private String apiCode;
    @JSONField(name = "apiData")
    private String apiData;
    @JSONField(name = "status")
    private int status;
    @JSONField(name = "config")
    private String config;
    /**
     * Declared as Object, so fastjson keeps whatever JSON value arrives here. Callers must check
     * its runtime type before casting it.
     */
    @JSONField(name = "responseData")
    private Object responseData;
    @JSONField(name = "apiList")
    private List<ApiList> apiList;

    public String getApiCode() {
        return apiCode;
    }

    public void setApiCode(String apiCode) {
        this.apiCode = apiCode;
    }

    public String getApiData() {
        return apiData;
    }

    public void setApiData(String apiData) {
        this.apiData = apiData;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public Object getResponseData() {
        return responseData;
    }

    public void setResponseData(Object responseData) {
        this.responseData = responseData;
    }

    public List<ApiList> getApiList() {
        return apiList;
    }

    public void setApiList(List<ApiList> apiList) {
        this.apiList = apiList;
    }
}
