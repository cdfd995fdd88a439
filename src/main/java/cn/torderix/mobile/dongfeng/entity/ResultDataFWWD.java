/*
 * Describes one entry with a name, an address, a phone number, a distance kept both as a float and
 * as display text, and a coordinate pair. It is Parcelable, so writeToParcel and the Parcel
 * constructor must keep the same field order, and that order differs from the declaration order.
 */
package cn.torderix.mobile.dongfeng.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultDataFWWD implements Parcelable {

    private String name;//名字
    private String address;//地址
    private String phone;//经销店电话
    private String kmResult;//距离
    private double latAmap;//纬度
    private double lonAmap;//经度
    /**
     * Numeric distance kept beside kmResult, its text form. Nothing here keeps the two in step, so
     * callers must set both.
     */
    private float km;

    public ResultDataFWWD() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatAmap() {
        return latAmap;
    }

    public void setLatAmap(double latAmap) {
        this.latAmap = latAmap;
    }

    public double getLonAmap() {
        return lonAmap;
    }

    public void setLonAmap(double lonAmap) {
        this.lonAmap = lonAmap;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public float getKm() {
        return km;
    }

    public void setKm(float km) {
        this.km = km;
    }

    public String getKmResult() {
        return kmResult;
    }

    public void setKmResult(String kmResult) {
        this.kmResult = kmResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is address, lat, lon, name, phone, km, kmResult. The constructor below reads
        // exactly this sequence, and changing only one side shifts every later value.
        dest.writeString(this.address);
        dest.writeDouble(this.latAmap);
        dest.writeDouble(this.lonAmap);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeFloat(this.km);
        dest.writeString(this.kmResult);
    }

    /**
     * Each read must match the type written at the same position. Reading a double where a string
     * was written would corrupt all the fields that follow.
     */
    protected ResultDataFWWD(Parcel in) {
        this.address = in.readString();
        this.latAmap = in.readDouble();
        this.lonAmap = in.readDouble();
        this.name = in.readString();
        this.phone = in.readString();
        this.km = in.readFloat();
        this.kmResult = in.readString();
    }

    public static final Parcelable.Creator<ResultDataFWWD> CREATOR = new Parcelable.Creator<ResultDataFWWD>() {
        @Override
        public ResultDataFWWD createFromParcel(Parcel source) {
            return new ResultDataFWWD(source);
        }

        @Override
        public ResultDataFWWD[] newArray(int size) {
            return new ResultDataFWWD[size];
        }
    };
}
