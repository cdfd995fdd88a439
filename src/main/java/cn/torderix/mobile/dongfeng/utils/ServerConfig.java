package cn.torderix.mobile.dongfeng.utils;

import cn.torderix.mobile.dongfeng.preference.ConfigName;
import cn.torderix.mobile.dongfeng.preference.PreferenceManager;

/**
 * The web page URLs the server's config names, kept where the web screens read them.
 */
public class ServerConfig {

    public static void setUrls(String onlineUrl, String messageUrl) {
        PreferenceManager.INSTANCE.setString(ConfigName.INSTANCE.getH5_URL(), onlineUrl);
        PreferenceManager.INSTANCE.setString(ConfigName.INSTANCE.getMESSAGE_URL(), messageUrl);
        // the older preference slot that web.TestHTML5WebView loads
        PreferenceManager.INSTANCE.setString(17, onlineUrl);
    }
}
