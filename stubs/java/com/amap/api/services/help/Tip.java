/* Part of the AMap stand-in (com.amap.api.services.help.Tip): one input tip, parcelable like the SDK's. */
package com.amap.api.services.help;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

public class Tip implements Parcelable {
    private String name, district, poiID, address, typeCode;
    private LatLonPoint point;

    public Tip() {
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public LatLonPoint getPoint() { return point; }

    public void setPostion(LatLonPoint point) { this.point = point; }

    public String getDistrict() { return district; }

    public void setDistrict(String district) { this.district = district; }

    public String getPoiID() { return poiID; }

    public void setID(String id) { this.poiID = id; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    public String getTypeCode() { return typeCode; }

    public void setTypeCode(String typeCode) { this.typeCode = typeCode; }

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(district);
        dest.writeString(poiID);
        dest.writeString(address);
        dest.writeString(typeCode);
        dest.writeParcelable(point, flags);
    }

    protected Tip(Parcel in) {
        name = in.readString();
        district = in.readString();
        poiID = in.readString();
        address = in.readString();
        typeCode = in.readString();
        point = in.readParcelable(LatLonPoint.class.getClassLoader());
    }

    public static final Creator<Tip> CREATOR = new Creator<Tip>() {
        @Override public Tip createFromParcel(Parcel in) { return new Tip(in); }
        @Override public Tip[] newArray(int size) { return new Tip[size]; }
    };
}
