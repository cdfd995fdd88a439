/*
 * Pairs a header with a body, which fastjson fills from the JSON keys header and body. Both parts
 * are written as nested Parcelables, header first, so the Parcel constructor must read them back
 * in that same order.
 */
package cn.torderix.mobile.dongfeng.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Class: 接口返回的结果类
 */
public class HttpEntity implements Parcelable {


    @JSONField(name = "header")
    private HttpHeader header;
    @JSONField(name = "body")
    private HttpBody body;

    public HttpHeader getHeader() {
        return header;
    }

    public void setHeader(HttpHeader header) {
        this.header = header;
    }

    public HttpBody getBody() {
        return body;
    }

    public void setBody(HttpBody body) {
        this.body = body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.header, flags);
        dest.writeParcelable(this.body, flags);
    }

    public HttpEntity() {
    }

    protected HttpEntity(Parcel in) {
        // Each read passes the nested type's class loader so the Parcel can find the app class. A
        // null part written by writeParcelable is read back as null.
        this.header = in.readParcelable(HttpHeader.class.getClassLoader());
        this.body = in.readParcelable(HttpBody.class.getClassLoader());
    }

    public static final Parcelable.Creator<HttpEntity> CREATOR = new Parcelable.Creator<HttpEntity>() {
        @Override
        public HttpEntity createFromParcel(Parcel source) {
            return new HttpEntity(source);
        }

        @Override
        public HttpEntity[] newArray(int size) {
            return new HttpEntity[size];
        }
    };
}
