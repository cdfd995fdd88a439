/*
 * Plain holder for the launch ad fields; nothing here validates the URLs or limits the wait.
 */
package cn.torderix.mobile.dongfeng.entity;

/**
 * 启动广告：图片、点击打开的网址与标题、等待秒数
 */
public class ResultDataAds {
    private String pictureUrl;
    private String url;
    private String title;
    /**
     * An int number of seconds that defaults to 0, so an ad sent without waitSecond reads as 0
     * seconds; a value of 3 means three seconds.
     */
    private int waitSecond;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWaitSecond() {
        return waitSecond;
    }

    public void setWaitSecond(int waitSecond) {
        this.waitSecond = waitSecond;
    }
}
