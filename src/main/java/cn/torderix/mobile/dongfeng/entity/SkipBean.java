/*
 * Carries a title and url plus a share flag and the share details. It is Parcelable, so it can
 * travel in an Intent or Bundle. writeToParcel and the Parcel constructor list all eight fields in
 * declaration order, and the boolean is stored as one byte.
 */
package cn.torderix.mobile.dongfeng.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SkipBean implements Parcelable {
    /**
     * 标题
     */
    private String title;
    /**
     * url
     */
    private String url;
    /**
     * 是否分享
     */
    private boolean isShare;
    /**
     * 分享标题
     */
    private String shareTitle;
    /**
     * 分享描述
     */
    private String shareDescr;
    /**
     * 分享跳转的url
     */
    private String shareURL;
    /**
     * 分享展示的图片
     */
    private String shareImage;
    /**
     * 分享跳转的本地链接
     */
    private String shareLocalUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * isShare defaults to false, so a bean built with the empty constructor has sharing off.
     */
    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDescr() {
        return shareDescr;
    }

    public void setShareDescr(String shareDescr) {
        this.shareDescr = shareDescr;
    }

    public String getShareURL() {
        return shareURL;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getShareLocalUrl() {
        return shareLocalUrl;
    }

    public void setShareLocalUrl(String shareLocalUrl) {
        this.shareLocalUrl = shareLocalUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
        // The flag is stored as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isShare ? (byte) 1 : (byte) 0);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareDescr);
        dest.writeString(this.shareURL);
        dest.writeString(this.shareImage);
        dest.writeString(this.shareLocalUrl);
    }

    /**
     * Leaves every string null and isShare false. writeString accepts null and readString returns
     * it, so an empty bean survives a round trip through a Parcel.
     */
    public SkipBean() {
    }

    /**
     * Reads in the same order the fields were written above. A new field must go in at the same
     * position in both methods.
     */
    protected SkipBean(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.isShare = in.readByte() != 0;
        this.shareTitle = in.readString();
        this.shareDescr = in.readString();
        this.shareURL = in.readString();
        this.shareImage = in.readString();
        this.shareLocalUrl = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild SkipBean instances from
     * a Parcel.
     */
    public static final Parcelable.Creator<SkipBean> CREATOR = new Parcelable.Creator<SkipBean>() {
        @Override
        public SkipBean createFromParcel(Parcel source) {
            return new SkipBean(source);
        }

        @Override
        public SkipBean[] newArray(int size) {
            return new SkipBean[size];
        }
    };
}
