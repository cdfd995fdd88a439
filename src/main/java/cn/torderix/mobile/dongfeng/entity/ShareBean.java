/*
 * Adds title and url on top of the parent's parcel data. The description, thumbImage and needShare
 * accessors keep no field of their own and go straight to the parent's fields.
 */
package cn.torderix.mobile.dongfeng.entity;

import android.os.Parcel;

/**
 * h5打开新页面或消息中心时携带的数据：标题、地址与分享内容。分享字段沿用 bean.ShareBean
 * （description 即 shareDescr，thumbImage 即 shareImage，needShare 非 0 即需要分享）。
 */
public class ShareBean extends cn.torderix.mobile.dongfeng.bean.ShareBean {
    private String title;
    private String url;

    public ShareBean() {
    }

    /**
     * Parent fields are read first and then title and url, mirroring writeToParcel; changing
     * either order would shift every later value.
     */
    protected ShareBean(Parcel in) {
        super(in);
        title = in.readString();
        url = in.readString();
    }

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

    public String getDescription() {
        return getShareDescr();
    }

    public void setDescription(String description) {
        setShareDescr(description);
    }

    public String getThumbImage() {
        return getShareImage();
    }

    public void setThumbImage(String thumbImage) {
        setShareImage(thumbImage);
    }

    /**
     * Any non-zero value counts as true, so 2 gives true and 0 gives false.
     */
    public boolean isNeedShare() {
        return getNeedShare() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(url);
    }

    /**
     * Rebuilds this subclass from a parcel, so title and url come back along with the parent's
     * fields.
     */
    public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel in) {
            return new ShareBean(in);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };
}
