/*
 * Parcelable header of a response that keeps the result code as text next to its message; the
 * shown JsonConverter reads the code from the raw JSON rather than through this class.
 */
package cn.torderix.mobile.dongfeng.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 接口返回的头：code 为 200 时成功，message 为提示
 */
public class HttpHeader implements Parcelable {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public HttpHeader() {
    }

    /**
     * The read order must match writeToParcel, code first and then message; swapping either side
     * would put the message into code and the code into message.
     */
    protected HttpHeader(Parcel in) {
        code = in.readString();
        message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(message);
    }

    public static final Creator<HttpHeader> CREATOR = new Creator<HttpHeader>() {
        @Override
        public HttpHeader createFromParcel(Parcel source) {
            return new HttpHeader(source);
        }

        @Override
        public HttpHeader[] newArray(int size) {
            return new HttpHeader[size];
        }
    };
}
