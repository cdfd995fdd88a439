/*
 * Plain holder for the downloaded configuration; rows and map are nested objects that stay null
 * when the reply omits them, so readers must check them before use.
 */
package cn.torderix.mobile.dongfeng.entity;

import java.util.List;

/**
 * 配置文件：网页包的版本、地址与 MD5，接口列表，以及 map 中的轨迹开关和 MQTT 地址
 */
public class ResultDataConfig {
    /**
     * version is an int that defaults to 0, and md5 is held as text; this class neither computes
     * nor compares either value.
     */
    private int version;
    private String url;
    private String md5;
    private List<ApiListBean> rows;
    private MapBean map;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public List<ApiListBean> getRows() {
        return rows;
    }

    public void setRows(List<ApiListBean> rows) {
        this.rows = rows;
    }

    public MapBean getMap() {
        return map;
    }

    public void setMap(MapBean map) {
        this.map = map;
    }

    /**
     * The getter isTrace() and the setter setTrace() name the bean property trace, although the
     * field itself is called isTrace. mqttPort is a String and is not parsed into a number here.
     */
    public static class MapBean {
        private boolean isTrace;
        private String mqttIP;
        private String mqttPort;

        public boolean isTrace() {
            return isTrace;
        }

        public void setTrace(boolean trace) {
            isTrace = trace;
        }

        public String getMqttIP() {
            return mqttIP;
        }

        public void setMqttIP(String mqttIP) {
            this.mqttIP = mqttIP;
        }

        public String getMqttPort() {
            return mqttPort;
        }

        public void setMqttPort(String mqttPort) {
            this.mqttPort = mqttPort;
        }
    }
}
