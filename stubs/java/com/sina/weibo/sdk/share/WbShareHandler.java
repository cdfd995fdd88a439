/*
 * Stand-in for the Weibo 4.x SDK's WbShareHandler (com.sina.weibo.sdk.share), a share service that can't be had: a
 * share starts the Weibo app (package com.sina.weibo) with the message's text, title and URL as extras; the app's
 * answer comes back as a new intent whose extra "errCode" (0 success, 1 cancel, else fail) doResultIntent hands on.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public static final String PACKAGE_WB = "com.sina.weibo";

    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = WbSdk.getAuthInfo() != null;
        return registered;
    }

    public void setProgressColor(int color) {
    }

    public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
        if (!registered) {
            throw new IllegalStateException("WbShareHandler: registerApp() first");
        }
        Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY").setPackage(PACKAGE_WB)
                .putExtra("appKey", WbSdk.getAuthInfo().getAppKey());
        if (message.textObject != null) {
            intent.putExtra("text", message.textObject.text).putExtra("actionUrl", message.textObject.actionUrl);
        }
        if (message.mediaObject != null) {
            intent.putExtra("mediaTitle", message.mediaObject.title).putExtra("mediaUrl", message.mediaObject.actionUrl);
        }
        activity.startActivity(intent);
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra("errCode")) {
            return;
        }
        int code = intent.getIntExtra("errCode", -1);
        if (code == 0) {
            callback.onWbShareSuccess();
        } else if (code == 1) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
