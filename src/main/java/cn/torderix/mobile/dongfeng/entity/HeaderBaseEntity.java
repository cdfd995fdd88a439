/*
 * Wraps a single code string and makes it Parcelable, so it can travel in an Android Intent or
 * Bundle. writeToParcel writes the code, the Parcel constructor reads it back, and CREATOR
 * rebuilds instances on the receiving side.
 */
package cn.torderix.mobile.dongfeng.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HeaderBaseEntity implements Parcelable {
    private String code;

    public HeaderBaseEntity() {
    }

    public HeaderBaseEntity(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
    }

    /**
     * Reads the one string that writeToParcel wrote, so a null code comes back as null.
     */
    protected HeaderBaseEntity(Parcel in) {
        this.code = in.readString();
    }

    public static final Parcelable.Creator<HeaderBaseEntity> CREATOR = new Parcelable.Creator<HeaderBaseEntity>() {
        @Override
        public HeaderBaseEntity createFromParcel(Parcel source) {
            return new HeaderBaseEntity(source);
        }

        @Override
        public HeaderBaseEntity[] newArray(int size) {
            return new HeaderBaseEntity[size];
        }
    };
}
