/*
 * Stand-in for the QQ SDK's Tencent (com.tencent.tauth), a share service that can't be had: a share starts the QQ
 * app (package com.tencent.mobileqq) for a result with the share's Bundle as extras; the result comes back through
 * onActivityResultData / handleResultData to the listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    public static final String PACKAGE_QQ = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "shareToQQ", params, REQUEST_QQ_SHARE, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "shareToQzone", params, REQUEST_QZONE_SHARE, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "publishToQzone", params, REQUEST_QZONE_SHARE, listener);
    }

    private void share(Activity activity, String action, Bundle params, int requestCode, IUiListener listener) {
        Intent intent = new Intent(action).setPackage(PACKAGE_QQ).putExtras(params).putExtra("appId", appId);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(new UiError(-1, String.valueOf(e), null));
            }
        }
    }

    /** Returns true when the result belongs to a share started here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            handleResultData(data, listener);
        } else if (listener != null) {
            listener.onCancel();
        }
        return true;
    }

    /** The QQ app's answer: extra "ret" 0 is success, anything else an error with "msg". */
    public static void handleResultData(Intent data, IUiListener listener) {
        if (listener == null) {
            return;
        }
        int ret = data == null ? -1 : data.getIntExtra("ret", -1);
        if (ret == 0) {
            listener.onComplete(data.getExtras());
        } else {
            listener.onError(new UiError(ret, data == null ? null : data.getStringExtra("msg"), null));
        }
    }
}
