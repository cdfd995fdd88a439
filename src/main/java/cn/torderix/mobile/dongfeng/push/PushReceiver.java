/*
 * Receives broadcasts that carry a push JSON under the PUSH_MSG extra and shows it as a
 * notification; tapping it opens PushHanderActivity. The title and text are also stored through
 * PushMessageHelper under the current user name. NAVIGATION messages are parsed but neither shown
 * nor stored, and unparsable JSON or a missing type produces nothing.
 */
package cn.torderix.mobile.dongfeng.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.data.db.PushMessageHelper;
import cn.torderix.mobile.dongfeng.entity.PushMessageBean;
import cn.torderix.mobile.dongfeng.utils.JsonUtils;
import cn.torderix.mobile.dongfeng.utils.NotificationHelper;

/**
 * 推送
 */
public class PushReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Broadcasts without the push extra are ignored.
        if (bundle != null && bundle.containsKey(PushHanderActivity.PUSH_MSG)) {
            //显示消息提醒
            displayNotification(context, bundle.getString(PushHanderActivity.PUSH_MSG));
        }
    }


    /**
     * 创建一个消息提醒
     *
     * @param pushMsg
     */
    public void displayNotification(Context context, String pushMsg) {

        if (context != null && !TextUtils.isEmpty(pushMsg)) {
            // Defaults are used when the attach part is absent or its fields are empty: a fixed
            // title and an empty text.
            String title = "友情提示";
            String msg = "";
            PushMessageBean pushMessageBean = JsonUtils.getObject(pushMsg, PushMessageBean.class);
            if (pushMessageBean != null && pushMessageBean.getType() != null) {
                if (pushMessageBean.getAttach() != null) {
                    if (!TextUtils.isEmpty(pushMessageBean.getAttach().getTitle())) {
                        title = pushMessageBean.getAttach().getTitle();
                    }
                    // The text prefers the attach content and falls back to the top-level msg. For
                    // example, empty content with msg "hi" gives "hi", and both empty leave "".
                    if (TextUtils.isEmpty(pushMessageBean.getAttach().getContent())) {
                        if (!TextUtils.isEmpty(pushMessageBean.getMsg())) {
                            msg = pushMessageBean.getMsg();
                        }
                    } else {
                        msg = pushMessageBean.getAttach().getContent();
                    }

                }
                // Checked only after title and text are chosen; NAVIGATION returns before both the
                // notification and the store.
                if (pushMessageBean.getType().equalsIgnoreCase(PushHanderActivity.NAVIGATION)) {
                    return;
                }
                // The raw push JSON is passed to show() for the tap intent targeting
                // PushHanderActivity, so the whole message is available when the user taps.
                new NotificationHelper(context).show(title, msg, pushMsg, PushHanderActivity.class);
                new PushMessageHelper(context, MyApplication.getInstance().getDataPreferences().getUserName()).insert(title, msg);
            }

        }
    }
}
