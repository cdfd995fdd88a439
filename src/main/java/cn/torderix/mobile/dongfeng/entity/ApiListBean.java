/*
 * Carries one API call description: a code, a data string and an integer request method. fastjson
 * binds each field to the JSON key of the same name. It is Serializable, so an instance can be
 * passed whole wherever Java serialization is used.
 */
package cn.torderix.mobile.dongfeng.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ApiListBean implements Serializable {
    @JSONField(name = "apiCode")
    private String apiCode;
    @JSONField(name = "apiData")
    private String apiData;
    @JSONField(name = "apiRequestMethod")
    private int apiRequestMethod;

    /**
     * fastjson can use this no-argument constructor to create the object before it fills the
     * fields through the setters.
     */
    public ApiListBean() {

    }

    public ApiListBean(String apiCode, String apiData, int apiRequestMethod) {
        this.apiCode = apiCode;
        this.apiData = apiData;
        this.apiRequestMethod = apiRequestMethod;
    }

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

    public int getApiRequestMethod() {
        return apiRequestMethod;
    }

    public void setApiRequestMethod(int apiRequestMethod) {
        this.apiRequestMethod = apiRequestMethod;
    }

}
