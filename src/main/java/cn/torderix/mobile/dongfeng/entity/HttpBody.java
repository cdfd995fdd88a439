/*
 * Parcelable carrier for the result text of a response, so it can travel inside an Intent or
 * Bundle.
 */
package cn.torderix.mobile.dongfeng.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 接口返回的体：resultData 为结果的 JSON 文本
 */
public class HttpBody implements Parcelable {
    private String resultData;

    public String getResultData() {
        return resultData;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    public HttpBody() {
    }

    /**
     * Reads the single string that writeToParcel writes; any field added later must be written and
     * read in the same order.
     */
    protected HttpBody(Parcel in) {
        resultData = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resultData);
    }

    public static final Creator<HttpBody> CREATOR = new Creator<HttpBody>() {
        @Override
        public HttpBody createFromParcel(Parcel source) {
            return new HttpBody(source);
        }

        @Override
        public HttpBody[] newArray(int size) {
            return new HttpBody[size];
        }
    };
}
