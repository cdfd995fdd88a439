/*
 * Plain holder for one share request from the page; it does no checking, so scene must be matched
 * by the code that reads it.
 */
package cn.torderix.mobile.dongfeng.entity;

/**
 * h5发起的分享：渠道（qq、qzone、wechart、wezone、weibo、copy、message）、内容，或当前页面的截图
 */
public class ShareEntity {
    /**
     * scene is free text, so a value outside the listed channels is stored as it is.
     */
    private String scene;
    private String title;
    private String description;
    private String thumbImage;
    private String url;
    /**
     * screenshot is false unless the request sets it to true.
     */
    private boolean screenshot;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isScreenshot() {
        return screenshot;
    }

    public void setScreenshot(boolean screenshot) {
        this.screenshot = screenshot;
    }
}
