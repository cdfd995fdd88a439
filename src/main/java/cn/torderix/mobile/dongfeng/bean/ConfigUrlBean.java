package cn.torderix.mobile.dongfeng.bean;

/**
 * The server URLs of the config file's entry: web pages, message page, API list and download.
 */
public class ConfigUrlBean {

    private String onlineUrl;
    private String messageUrl;
    private String listPath;
    private String downloadUrl;

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public String getListPath() {
        return listPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
