/*
 * Carries a title, a URL, a share flag and four share fields as a Parcelable, so they can be
 * passed along with an Intent. Instances are built with the no-argument constructor and the
 * setters, then written by writeToParcel. CREATOR restores them through the protected Parcel
 * constructor, whose read order must match the write order: two strings, one flag byte, then four
 * strings.
 */
package cn.torderix.mobile.dongfeng.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从webview中跳转另一个webview时需要携带的数据信息
 */
public class SkipBean implements Parcelable {

    private String title;
    private String url;
    /**
     * Exposed through isShare() and setShare(), and false until set.
     */
    private boolean isShare;
    private String shareTitle;
    private String shareDescr;
    private String shareURL;
    private String shareImage;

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


    protected SkipBean(Parcel in) {
        title = in.readString();
        url = in.readString();
        // Any nonzero byte reads as true. The writer only ever emits 1 or 0, so true round-trips
        // as 1 and false as 0.
        isShare = in.readByte() != 0;
        shareTitle = in.readString();
        shareDescr = in.readString();
        shareURL = in.readString();
        shareImage = in.readString();
    }

    public SkipBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        // Parcel is written here without a boolean writer, so the flag is encoded as a single byte
        // that the constructor decodes at the same position.
        dest.writeByte((byte) (isShare ? 1 : 0));
        dest.writeString(shareTitle);
        dest.writeString(shareDescr);
        dest.writeString(shareURL);
        dest.writeString(shareImage);
    }

    /**
     * Required by the Parcelable contract for Intent and Bundle code to recreate SkipBean
     * instances; newArray just allocates an empty array of nulls.
     */
    public static final Creator<SkipBean> CREATOR = new Creator<SkipBean>() {
        @Override
        public SkipBean createFromParcel(Parcel in) {
            return new SkipBean(in);
        }

        @Override
        public SkipBean[] newArray(int size) {
            return new SkipBean[size];
        }
    };
}
