/*
 * Install event record that adds brand, phone type and OS version to the fields of DeviceBase. The
 * @JSONField names fix the keys fastjson uses when it writes or reads these fields.
 */
package cn.torderix.mobile.dongfeng.collect;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 安装采集
 */
public class Install extends DeviceBase {
    @JSONField(name = "brand")
    private String brand;
    @JSONField(name = "phoneType")
    private String phoneType;
    @JSONField(name = "osVersion")
    private String osVersion;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String value) {
        this.brand = value;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String value) {
        this.phoneType = value;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String value) {
        this.osVersion = value;
    }
}
