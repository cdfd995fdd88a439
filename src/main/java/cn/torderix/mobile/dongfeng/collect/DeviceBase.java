/*
 * Common header for every collected report: nine string fields with fastjson names, plus Android
 * Parcelable support. writeToParcel and the Parcel constructor move the same fields in the same
 * order, and CREATOR rebuilds instances through that constructor. Action and Push extend it with
 * GPS and payload fields, which stay outside the parcel code here.
 */
package cn.torderix.mobile.dongfeng.collect;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 基础上报数据
 *
 */
public class DeviceBase implements Parcelable {

    /**
     * 用户名
     **/
    @JSONField(name = "UID")    // 字段别名
    protected String UID;
    /**
     * 设备id
     **/
    @JSONField(name = "MEID")
    protected String MEID;
    /**
     * 时间戳  毫秒
     **/
    @JSONField(name = "TIME")
    protected String TIME;
    /**
     * 类型 可选值：INSTALL安装， STARTUP启动， GATHER数据采集， PUSH数据推送
     **/
    @JSONField(name = "TYPE")
    protected String TYPE;
    /**
     * 应用编码
     **/
    @JSONField(name = "APP_CODE")
    protected String APP_CODE;
    /**
     * 应用版本号
     **/
    @JSONField(name = "APP_VERSION")
    protected String APP_VERSION;
    /**
     * 协议版本号
     **/
    @JSONField(name = "PROTOCOL_VERSION")
    protected String PROTOCOL_VERSION;
    /**
     * 资源版本号
     **/
    @JSONField(name = "SOURCE_VERSION")
    protected String SOURCE_VERSION;
    /**
     * 渠道号
     **/
    @JSONField(name = "canal")
    protected String canal;

    public String getUID() {
        return UID;
    }

    public void setUID(String value) {
        this.UID = value;
    }

    public String getMEID() {
        return MEID;
    }

    public void setMEID(String value) {
        this.MEID = value;
    }

    public String getTIME() {
        return TIME;
    }

    public void setTIME(String value) {
        this.TIME = value;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String value) {
        this.TYPE = value;
    }

    public String getAPP_CODE() {
        return APP_CODE;
    }

    public void setAPP_CODE(String value) {
        this.APP_CODE = value;
    }

    public String getAPP_VERSION() {
        return APP_VERSION;
    }

    public void setAPP_VERSION(String value) {
        this.APP_VERSION = value;
    }

    public String getPROTOCOL_VERSION() {
        return PROTOCOL_VERSION;
    }

    public void setPROTOCOL_VERSION(String value) {
        this.PROTOCOL_VERSION = value;
    }

    public String getSOURCE_VERSION() {
        return SOURCE_VERSION;
    }

    public void setSOURCE_VERSION(String value) {
        this.SOURCE_VERSION = value;
    }

    public String getCanal() {
        return canal;
    }

    public void setCanal(String canal) {
        this.canal = canal;
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nine base strings in a fixed order. The Parcel constructor must read them back in
     * exactly this order, so adding a field means changing both methods. Subclass fields are not
     * written here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.UID);
        dest.writeString(this.MEID);
        dest.writeString(this.TIME);
        dest.writeString(this.TYPE);
        dest.writeString(this.APP_CODE);
        dest.writeString(this.APP_VERSION);
        dest.writeString(this.PROTOCOL_VERSION);
        dest.writeString(this.SOURCE_VERSION);
        dest.writeString(this.canal);
    }

    /**
     * No-argument constructor, reached through the subclasses that DeviceCollectHelper creates.
     * Every field starts null until a setter fills it.
     */
    public DeviceBase() {
    }

    /**
     * Reads the strings in the order writeToParcel wrote them. A mismatch would silently shift
     * values, e.g. MEID landing in UID.
     */
    protected DeviceBase(Parcel in) {
        this.UID = in.readString();
        this.MEID = in.readString();
        this.TIME = in.readString();
        this.TYPE = in.readString();
        this.APP_CODE = in.readString();
        this.APP_VERSION = in.readString();
        this.PROTOCOL_VERSION = in.readString();
        this.SOURCE_VERSION = in.readString();
        this.canal = in.readString();
    }

    /**
     * Rebuilds a plain DeviceBase, not a subclass, from a Parcel. newArray only allocates an array
     * of nulls of the given size.
     */
    public static final Parcelable.Creator<DeviceBase> CREATOR = new Parcelable.Creator<DeviceBase>() {
        @Override
        public DeviceBase createFromParcel(Parcel source) {
            return new DeviceBase(source);
        }

        @Override
        public DeviceBase[] newArray(int size) {
            return new DeviceBase[size];
        }
    };
}
