/*
 * Runs the startup chain behind the splash screen: an app update check, then a config version
 * check that reuses or downloads the config file, then reading server URLs from that config,
 * fetching download info and checking or downloading a file, and finally a timed splash ad before
 * MainActivity opens. Each step is an asynchronous call whose callback starts the next one.
 * Failures before the ad step go to showError, whose retry restarts at checkVersion. Steps hand
 * data on through fields: baseUrl from the config version reply prefixes both the config file URL
 * and downloadUrl, and skipTimer exists only once the ad reply has arrived.
 */
package cn.torderix.mobile.dongfeng.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.App;
import cn.torderix.mobile.dongfeng.AppConstants;
import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.annotation.ViewHelper;
import cn.torderix.mobile.dongfeng.annotation.ViewInject;
import cn.torderix.mobile.dongfeng.bean.AdsBean;
import cn.torderix.mobile.dongfeng.bean.ConfigUrlBean;
import cn.torderix.mobile.dongfeng.bean.UpdateBean;
import cn.torderix.mobile.dongfeng.dialog.DialogHelper;
import cn.torderix.mobile.dongfeng.dialog.DialogUpDate;
import cn.torderix.mobile.dongfeng.download.FileDownloader;
import cn.torderix.mobile.dongfeng.entity.SkipBean;
import cn.torderix.mobile.dongfeng.network.ApiClient;
import cn.torderix.mobile.dongfeng.paho.mqtt.PushMessageService;
import cn.torderix.mobile.dongfeng.preference.PreferenceManager;
import cn.torderix.mobile.dongfeng.service.Service1;
import cn.torderix.mobile.dongfeng.utils.AppSetup;
import cn.torderix.mobile.dongfeng.utils.FileHelper;
import cn.torderix.mobile.dongfeng.utils.ImageLoaderHelper;
import cn.torderix.mobile.dongfeng.utils.JsonUtils;
import cn.torderix.mobile.dongfeng.utils.ServerConfig;

import com.cqzs.okhttp.OkHttpUtil;
import com.cqzs.okhttp.callback.FileCallBack;
import com.cqzs.okhttp.callback.StringCallback;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import okhttp3.Call;

/**
 * 开屏广告
 */
public class SplashActivity extends Activity {

    /**
     * Cleared when the skip button is pressed, so the timer's onFinish does not navigate a second
     * time.
     */
    private boolean autoSkip = true;

    /**
     * Spinner layout, visible in stage 0 of setProgressStage.
     */
    @ViewInject(id = R.id.rl_progress)
    private RelativeLayout loadingLayout;

    /**
     * Holds the bar and percent text shown in stage 1 while a file downloads.
     */
    @ViewInject(id = R.id.rl_horizontal_progress)
    private RelativeLayout horizontalProgressLayout;

    @ViewInject(id = R.id.progress_bar)
    private ProgressBar progressBar;

    @ViewInject(id = R.id.tv_horizontal_progress_content)
    private TextView progressText;

    /**
     * Shown in stage 2; a click listener is attached only when the ad reply carries a non-empty
     * link.
     */
    @ViewInject(click = true, id = R.id.iv_splash_ad)
    private ImageView adImage;

    /**
     * Hidden until the ad step, then shows the countdown text written by SkipTimer.onTick.
     */
    @ViewInject(id = R.id.btn_splash_jump)
    private TextView skipButton;

    /**
     * Kept in a field so the cancel handler inside the dialog's own listener can dismiss it.
     */
    private DialogUpDate updateDialog;
    /**
     * Null until the ad reply arrives; goToMain checks for null because the ad request's error
     * path calls it before any timer exists.
     */
    private SkipTimer skipTimer;

    /**
     * Set from the config version reply and used as the prefix of both the config file URL and
     * downloadUrl, so checkConfigVersion must run before either is built.
     */
    private String baseUrl;
    /**
     * baseUrl plus the config's download path, built in fetchConfigUrls and read by
     * downloadUpdate.
     */
    private String downloadUrl;

    /**
     * Stage 0 shows the spinner, 1 the download bar and 2 the ad image; any other value, such as
     * the -1 used on errors and before the update dialog, hides all three.
     */
    private void setProgressStage(int progressStage) {
        loadingLayout.setVisibility(progressStage == 0 ? View.VISIBLE : View.GONE);
        horizontalProgressLayout.setVisibility(progressStage == 1 ? View.VISIBLE : View.GONE);
        adImage.setVisibility(progressStage == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides all stages, then picks the dialog text: the exception's message takes precedence over
     * errorDesc, so a caller passing both gets the exception's message, and with both null the
     * generic network string is shown.
     */
    private void showError(Exception exception, String errorDesc) {
        setProgressStage(-1);

        if (exception != null || errorDesc != null) {
            showTip(exception != null ? exception.getMessage() : errorDesc);
        } else {
            showTip(getResources().getString(R.string.network_no));
        }
    }

    /**
     * Retry runs the chain again from the update check; exit leaves.
     */
    private void showTip(String describe) {
        DialogHelper.INSTANCE.showDialog(this, null, describe, (dialog, which) -> checkVersion(), (dialog, which) -> finish());
    }

    /**
     * Passes the file path to ApiClient.loadConfig; true moves on to fetchConfigUrls and false
     * shows the generic error, so config URLs are read only after this step succeeds.
     */
    private void verifyConfigFile(String filePath) {
        ApiClient.loadConfig(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    fetchConfigUrls();
                } else {
                    showError(null, null);
                }
            }
        }, filePath);
    }

    /**
     * Looks at a single entry, the most recent task, and compares its top activity's class name
     * with className; returns false for a null context, an empty name or an empty task list.
     */
    private boolean isTopActivity(Context context, String className) {
        boolean topActivity = false;
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            if (className.equals(runningTaskInfos.get(0).topActivity.getClassName())) {
                topActivity = true;
            }
        }
        return topActivity;
    }

    /**
     * Counts down the ad display time; onFinish navigates only while autoSkip is still true.
     */
    class SkipTimer extends CountDownTimer {

        public SkipTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (autoSkip) {
                goToMain();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 2999 ms left shows 2s.
            skipButton.setText("跳过 " + millisUntilFinished / 1000 + "s");
        }

    }


    /**
     * Runs once from onCreate after injection, since skipButton must already be bound; the update
     * check starts the chain, and the two services are started right after it without waiting for
     * its result.
     */
    private void initViews() {
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoSkip = false;
                goToMain();
            }
        });
        checkVersion();
        startService(new Intent(this, Service1.class));
        //启动MQTT推送服务
        startService(new Intent(this, PushMessageService.class));
    }

    private void downloadUpdate(final String savePath) {
        // Keeps the leading slash: a download path ending in /pkg/file.bin gives /file.bin as the
        // file name.
        final String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"), downloadUrl.length());
        final String apkPath = FileHelper.INSTANCE.getAppCache().getAbsolutePath();
        // The callback gets a Boolean or an Exception: true skips the download and goes to the ad,
        // false starts the download, and an exception shows the generic error.
        FileDownloader.checkLocalFile(new Consumer<Object>() {
            @Override
            public void accept(Object result) {
                if (result instanceof Boolean) {
                    if (!Boolean.parseBoolean(result.toString())) {
                        // Switches to the bar before the download starts, so progress updates land
                        // on a visible view.
                        setProgressStage(1);
                        OkHttpUtil.download(new FileCallBack(apkPath, fileName) {
                            @Override
                            public void onResponse(File filePath, int id) {
                                // The downloaded file must pass verifyApkFile before the ad is
                                // loaded.
                                verifyApkFile(filePath.getAbsolutePath());
                            }

                            @Override
                            public void inProgress(float progress, long total, int id) {
                                super.inProgress(progress, total, id);
                                // Scales the fraction to a whole percent, truncating: 0.427 gives
                                // 42.
                                progressBar.setProgress((int) (progress * 100));
                                progressText.setText(App.formatString(R.string.update_rogress, (int) (progress * 100), "%"));
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showError(null, null);
                            }

                        }, downloadUrl);
                    } else {
                        loadAd();
                    }
                } else if (result instanceof Exception) {
                    showError(null, null);
                }
            }
        }, apkPath, downloadUrl, savePath);
    }

    /**
     * First link of the chain and the retry target of showTip; shows the spinner, then asks the
     * server for update info.
     */
    private void checkVersion() {
        setProgressStage(0);
        ApiClient.checkAppUpdate(new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);

                showError(e, null);
            }

            @Override
            public void onResponse(String response, int id) {
                final UpdateBean updateBean = JsonUtils.getObject(response, UpdateBean.class);
                // A reply that fails to parse or has no body is treated like a network error.
                if (updateBean == null || updateBean.getBody() == null) {
                    showError(null, null);
                    return;
                }
                if (updateBean.getBody().isSuccessful() && updateBean.getBody().getResultData() != null) {
                    if (updateBean.getBody().getResultData().getIsUpdate() == 1) {
                        // Hides the spinner and the other stages before the update dialog appears
                        // after a one-second delay.
                        setProgressStage(-1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A constraintUpdate of 1 marks a forced update; this listener
                                // acts only on the cancel button, where a forced update closes
                                // this screen and an optional one returns to the spinner and
                                // continues with the config version check.
                                updateDialog = new DialogUpDate(SplashActivity.this, updateBean.getBody().getResultData().getDescribe(), updateBean.getBody().getResultData().getVersionUrl(), updateBean.getBody().getResultData().getConstraintUpdate() == 1, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (v.getId() == R.id.bt_update_id_cancel) {
                                            if (updateBean.getBody().getResultData().getConstraintUpdate() == 1) {
                                                finish();
                                            } else {
                                                updateDialog.dismiss();
                                                setProgressStage(0);
                                                checkConfigVersion();
                                            }
                                        }
                                    }
                                });
                                // Not cancelable, so the user has to leave the dialog through one
                                // of its buttons.
                                updateDialog.setCancelable(false);
                                updateDialog.show();
                            }
                        }, 1000);

                    } else {
                        // No update needed, so the chain goes straight to the config version
                        // check.
                        checkConfigVersion();
                    }
                } else {
                    // Uses the server's message when there is one, and otherwise the generic
                    // network text (also for a successful reply without result data).
                    if (updateBean.getBody().isSuccessful() || updateBean.getBody().getErrorMsg() == null) {
                        showError(null, null);
                    } else {
                        showError(null, updateBean.getBody().getErrorMsg());
                    }
                }
            }
        });
    }

    private void verifyApkFile(final String apkFilePath) {
        ApiClient.processDownloadedFile(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    loadAd();
                } else {
                    showError(null, null);
                }
            }
        }, apkFilePath);
    }

    /**
     * Second link: fetches the current config version and base URL, then either reuses the stored
     * config file or downloads a new one.
     */
    private void checkConfigVersion() {
        ApiClient.getConfigVersion(new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);

                showError(e, null);
            }

            @Override
            public void onResponse(String response, int id) {
                UpdateBean updateBean = JsonUtils.getObject(response, UpdateBean.class);
                if (updateBean == null || updateBean.getBody() == null) {
                    showError(null, null);
                    return;
                }
                // Unlike checkVersion, any unsuccessful reply here shows the generic text rather
                // than the server's message.
                if (!updateBean.getBody().isSuccessful() || updateBean.getBody().getResultData() == null) {
                    showError(null, null);
                    return;
                }
                //获取配置版本
                final int version = updateBean.getBody().getResultData().getVersion();
                baseUrl = updateBean.getBody().getResultData().getUrl();
                //已是最新版本且配置文件存在
                if (version <= PreferenceManager.INSTANCE.getInt(13)
                        && !FileHelper.INSTANCE.isMissing(AppConstants.CONFIG_FILE_PATH)) {
                    // Reached when the stored version under preference 13 is at least the server's
                    // and the file is present, e.g. stored 5 and server 5, so the existing file is
                    // verified without a download.
                    verifyConfigFile(AppConstants.CONFIG_FILE_PATH);
                } else {
                    // Otherwise downloads baseUrl plus /config into the app cache under the name
                    // /config.
                    final String fileUrl = baseUrl + "/config";
                    OkHttpUtil.download(new FileCallBack(FileHelper.INSTANCE.getAppCache().getAbsolutePath(), "/config") {
                        @Override
                        public void onResponse(File filePath, int id) {
                            // The version is stored as soon as the download succeeds, before
                            // verification, so the next launch takes the reuse branch while the
                            // file stays present.
                            PreferenceManager.INSTANCE.setInt(13, version);
                            verifyConfigFile(filePath.getAbsolutePath());
                        }

                        @Override
                        public void onError(Call call, Exception exception, int id) {
                            showError(exception, getResources().getString(R.string.network_no));
                        }
                    }, fileUrl);
                }
            }
        });
    }

    /**
     * Third link: reads the config through ApiClient.readConfig, requires all four URL fields,
     * publishes the online and message URLs to ServerConfig, then requests the download info at
     * downloadUrl.
     */
    private void fetchConfigUrls() {
        ApiClient.readConfig(new Consumer<String>() {
            @Override
            public void accept(String result) {
                if (TextUtils.isEmpty(result)) {
                    showError(null, null);
                    return;
                }
                ConfigUrlBean configUrlBean = JsonUtils.getObject(result, ConfigUrlBean.class);
                // A missing bean or any empty field among the four ends the chain with the generic
                // error before any server URL is set.
                if (configUrlBean == null || TextUtils.isEmpty(configUrlBean.getOnlineUrl())
                        || TextUtils.isEmpty(configUrlBean.getMessageUrl())
                        || TextUtils.isEmpty(configUrlBean.getListPath())
                        || TextUtils.isEmpty(configUrlBean.getDownloadUrl())) {
                    showError(null, null);
                    return;
                }
                downloadUrl = baseUrl + configUrlBean.getDownloadUrl();
                ServerConfig.setUrls(configUrlBean.getOnlineUrl(), configUrlBean.getMessageUrl());
                ApiClient.requestDownloadInfo(new Consumer<String>() {
                    @Override
                    public void accept(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            // The non-empty result is passed on as the save path that
                            // downloadUpdate hands to the local file check.
                            downloadUpdate(result);
                        } else {
                            showError(null, null);
                        }
                    }
                }, downloadUrl);

            }
        }, "APP00003");
    }


    /**
     * Set once the ad step has begun; from then on onResume sends the user on to goToMain.
     */
    boolean adRequested = false;

    /**
     * Last link: a failed ad request does not show an error but goes straight to the main screen.
     */
    private void loadAd() {
        adRequested = true;

        ApiClient.getSplashAd(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                goToMain();
            }

            @Override
            public void onResponse(String response, int id) {
                final AdsBean adsBean = JsonUtils.getObject(response, AdsBean.class);
                // Only a fully successful reply with result data shows a picture.
                if (adsBean != null && adsBean.getBody() != null && adsBean.getBody().isSuccessful() && adsBean.getBody().getResultData() != null) {
                    String pictureUrl = adsBean.getBody().getResultData().getPictureUrl();
                    final String linkUrl = adsBean.getBody().getResultData().getUrl();
                    final String title = adsBean.getBody().getResultData().getTitle();
                    ImageLoaderHelper.get().disPlayNoneImage(adImage, pictureUrl);
                    if (!TextUtils.isEmpty(linkUrl)) {
                        adImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stops the countdown so it cannot navigate away while the web
                                // page is open; onResume moves on when the user comes back.
                                skipTimer.cancel();
                                SkipBean skipBean = new SkipBean();
                                skipBean.setTitle(title);
                                skipBean.setUrl(linkUrl);
                                skipBean.setShare(false);
                                Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                                intent.putExtra("skip_url", skipBean);
                                startActivity(intent);
                            }
                        });
                    }
                }
                // Reached for any reply that arrives, even one that did not parse, so the screen
                // moves to the ad stage with a running countdown.
                setProgressStage(2);
                skipButton.setVisibility(View.VISIBLE);
                if (adsBean != null && adsBean.getBody() != null && adsBean.getBody().isSuccessful() && adsBean.getBody().getResultData() != null && adsBean.getBody().getResultData().getWaitSecond() > 0) {
                    // Adds one second to the ad's wait: a wait of 3 gives 4000 ms, the same as the
                    // default used when no positive wait is given.
                    skipTimer = new SkipTimer((adsBean.getBody().getResultData().getWaitSecond() + 1) * 1000, 1000);
                } else {
                    skipTimer = new SkipTimer(4000, 1000);
                }
                skipTimer.start();
            }

        });
    }

    /**
     * Cancels any countdown, then moves on only when this activity is on top of the task, so a
     * timer or delayed call firing while another screen is in front does nothing and onResume
     * tries again later.
     */
    public void goToMain() {
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        if (isTopActivity(this, this.getClass().getName())) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * The layout must be set before ViewHelper.inject binds the annotated fields, and injection
     * must come before initViews, which uses skipButton.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ViewHelper.inject(this);
        initViews();
        AppSetup.init();
        //友盟
        MobclickAgent.a(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the splash cannot be left mid-chain; other keys keep their
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPause(SplashActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(SplashActivity.this);

        // False on the first resume, before the chain reaches the ad; after that, returning here,
        // for instance from the ad's web page, goes on to the main screen after one second.
        if (adRequested) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMain();
                }
            }, 1000);
        }
    }

}
