/*
 * Holds share-related text, title, link and image fields plus two int fields, and carries them
 * between Android components as a Parcelable. Callers fill an instance through the no-argument
 * constructor and the setters. writeToParcel flattens it, and CREATOR rebuilds it through the
 * protected Parcel constructor. The read and write sides must agree on one fixed order: an int,
 * six strings, then another int.
 */
package cn.torderix.mobile.dongfeng.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * h5给客户端传输的分享内容数据，供客户端使用
 */
public class ShareBean implements Parcelable {
    private int hwType;
    private String hwContent;
    private String hwTitle;
    private String shareTitle;
    private String shareDescr;
    private String shareURL;
    private String shareImage;
    private int needShare;

    public String getHwContent() {
        return hwContent;
    }

    public String getHwTitle() {
        return hwTitle;
    }

    public int getHwType() {
        return hwType;
    }

    public int getNeedShare() {
        return needShare;
    }

    public String getShareDescr() {
        return shareDescr;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareURL() {
        return shareURL;
    }

    public void setHwContent(String hwContent) {
        this.hwContent = hwContent;
    }

    public void setHwTitle(String hwTitle) {
        this.hwTitle = hwTitle;
    }

    public void setHwType(int hwType) {
        this.hwType = hwType;
    }

    public void setNeedShare(int needShare) {
        this.needShare = needShare;
    }

    public void setShareDescr(String shareDescr) {
        this.shareDescr = shareDescr;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }

    /**
     * Parcel stores values by position, not by name, so this read order must exactly mirror
     * writeToParcel. Swapping or adding a field on only one side shifts every later value into the
     * wrong field or makes the read fail. A string written as null comes back as null.
     */
    protected ShareBean(Parcel in) {
        hwType = in.readInt();
        hwContent = in.readString();
        hwTitle = in.readString();
        shareTitle = in.readString();
        shareDescr = in.readString();
        shareURL = in.readString();
        shareImage = in.readString();
        needShare = in.readInt();
    }

    public ShareBean() {
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format that the Parcel constructor reads back, so any new
        // field has to be added at the same position in both methods.
        dest.writeInt(hwType);
        dest.writeString(hwContent);
        dest.writeString(hwTitle);
        dest.writeString(shareTitle);
        dest.writeString(shareDescr);
        dest.writeString(shareURL);
        dest.writeString(shareImage);
        dest.writeInt(needShare);
    }

    /**
     * The Parcelable machinery looks up this public static field by name to rebuild instances, for
     * example when a ShareBean is read back out of an Intent extra or a Bundle.
     */
    public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel in) {
            return new ShareBean(in);
        }

        @Override
        public ShareBean[] newArray(int size) {
            // Only allocates the array; every slot is null until filled.
            return new ShareBean[size];
        }
    };
}
