package cn.torderix.mobile.dongfeng.network;

import android.annotation.SuppressLint;

import cn.torderix.mobile.dongfeng.App;
import cn.torderix.mobile.dongfeng.bean.UpdateBean;
import cn.torderix.mobile.dongfeng.download.FileDownloader;
import cn.torderix.mobile.dongfeng.https.HttpHelper;
import cn.torderix.mobile.dongfeng.https.NetWorkConfig;
import cn.torderix.mobile.dongfeng.utils.FileHelper;
import cn.torderix.mobile.dongfeng.utils.PackageHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cqzs.okhttp.OkHttpUtil;
import com.cqzs.okhttp.callback.StringCallback;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The start chain's server calls (update, config version, ad) and its config file. Consumers are
 * called on the main thread.
 */
public class ApiClient {

    /**
     * The older server's call codes; its answers carry body.isSuccessful and body.resultData.
     * APP00003 names the config file's entry of server URLs.
     */
    private static final String CODE_UPDATE = "APP00001";
    private static final String CODE_CONFIG_VERSION = "APP00002";
    private static final String CODE_SPLASH_AD = "APP00004";

    /** The config file's entries by code, once loadConfig has accepted it. */
    private static JSONObject config;

    private static String getRootUrl() {
        String root = System.getProperty("dongfeng.server");
        return root != null ? root : NetWorkConfig.INSTANCE.getPUB_URL()[HttpHelper.INSTANCE.getDefault()];
    }

    /** A header/body request named by its header code, as the update check sends it. */
    private static void post(StringCallback callback, String code) {
        UpdateBean bean = new UpdateBean();
        UpdateBean.Header header = new UpdateBean.Header();
        header.setCode(code);
        UpdateBean.Body body = new UpdateBean.Body();
        body.setProductCode("DFXK");
        body.setAppCode("dfsk");
        body.setChannelCode(App.channel);
        body.setVersion(PackageHelper.getVersionName());
        body.setOstype("1");
        bean.setHeader(header);
        bean.setBody(body);
        OkHttpUtil.postJson(callback, getRootUrl(), JSON.toJSONString(bean));
    }

    public static void checkAppUpdate(StringCallback callback) {
        post(callback, CODE_UPDATE);
    }

    /** The config file's version and the base URL it and the download are under. */
    public static void getConfigVersion(StringCallback callback) {
        post(callback, CODE_CONFIG_VERSION);
    }

    public static void getSplashAd(StringCallback callback) {
        post(callback, CODE_SPLASH_AD);
    }

    /** Reads the config file (a JSON object of entries by code): false when it is missing or not JSON. */
    @SuppressLint("CheckResult")
    public static void loadConfig(Consumer<Boolean> consumer, String filePath) {
        Flowable.just(filePath)
                .observeOn(Schedulers.io())
                .map(path -> {
                    try {
                        config = JSON.parseObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
                        return config != null;
                    } catch (Exception e) {
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /** The config entry of code as JSON text; empty when there is none. */
    @SuppressLint("CheckResult")
    public static void readConfig(Consumer<String> consumer, String code) {
        JSONObject entry = config == null ? null : config.getJSONObject(code);
        Flowable.just(entry == null ? "" : entry.toJSONString()).subscribe(consumer);
    }

    /** Asks the server for the download at url: gives the path it is saved under, empty when the server has none. */
    @SuppressLint("CheckResult")
    public static void requestDownloadInfo(Consumer<String> consumer, String url) {
        Flowable.just(url)
                .observeOn(Schedulers.io())
                .map(u -> {
                    try {
                        return FileDownloader.remoteLength(u) < 0 ? ""
                                : new File(FileHelper.INSTANCE.getAppCache(), u.substring(u.lastIndexOf('/') + 1)).getAbsolutePath();
                    } catch (Exception e) {
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /** Unpacks the downloaded bundle into the app cache. */
    public static void processDownloadedFile(Consumer<Boolean> consumer, String filePath) {
        HttpHelper.INSTANCE.unZip(consumer, filePath, FileHelper.INSTANCE.getAppCachePath());
    }
}
