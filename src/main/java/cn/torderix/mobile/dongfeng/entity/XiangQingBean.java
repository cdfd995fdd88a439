/*
 * Holds one record of twelve public string fields, including start and end times, start and end
 * coordinates, mileage and the two addresses. It is Parcelable, and the parcel order starts with
 * startAddress and ends with title rather than following the declaration order.
 */
package cn.torderix.mobile.dongfeng.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class XiangQingBean implements Parcelable {

    public String endAddress;
    public String id;
    public String vin;
    public String startTime;
    public String endTime;
    public String startSiteLat;
    public String startSiteLon;
    public String endSiteLat;
    public String endSiteLon;
    /**
     * Mileage and the coordinates are strings, so any arithmetic needs parsing first.
     */
    public String mileage;
    public String startAddress;
    public String title;

    public XiangQingBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All twelve fields are written as strings. Since every read below is readString, a
        // swapped pair would not fail but would put values into the wrong fields.
        dest.writeString(this.startAddress);
        dest.writeString(this.endAddress);
        dest.writeString(this.id);
        dest.writeString(this.vin);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.startSiteLat);
        dest.writeString(this.startSiteLon);
        dest.writeString(this.endSiteLat);
        dest.writeString(this.endSiteLon);
        dest.writeString(this.mileage);
        dest.writeString(this.title);

    }

    /**
     * Must mirror writeToParcel exactly, starting with startAddress. The public fields can also be
     * set directly after the empty constructor.
     */
    protected XiangQingBean(Parcel in) {
        this.startAddress = in.readString();
        this.endAddress = in.readString();
        this.id = in.readString();
        this.vin = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.startSiteLat = in.readString();
        this.startSiteLon = in.readString();
        this.endSiteLat = in.readString();
        this.endSiteLon = in.readString();
        this.mileage = in.readString();
        this.title = in.readString();

    }

    public static final Parcelable.Creator<XiangQingBean> CREATOR = new Parcelable.Creator<XiangQingBean>() {
        @Override
        public XiangQingBean createFromParcel(Parcel source) {
            return new XiangQingBean(source);
        }

        @Override
        public XiangQingBean[] newArray(int size) {
            return new XiangQingBean[size];
        }
    };
}
