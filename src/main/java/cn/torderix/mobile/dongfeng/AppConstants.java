package cn.torderix.mobile.dongfeng;

import cn.torderix.mobile.dongfeng.utils.FileHelper;

public class AppConstants {

    /** The config file the splash downloads ("/config" in the app cache). */
    public static final String CONFIG_FILE_PATH = FileHelper.INSTANCE.getAppCachePath() + "/config";
}
