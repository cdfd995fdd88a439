/*
 * Turns a tap on a push notification into a deferred action. The activity reads the push JSON from
 * its intent, records it with a clicked flag through SharePreferencesUtils, closes itself and
 * relaunches the app through ActivitySplash. Later, a screen calls checkPush, which clears the
 * flag and the saved text before parsing, so each saved message is acted on once. For the
 * message-center types it then opens MessageCenterActivity. The flag and the text are the only
 * state shared between the two halves, so handlerPushOp must have run before checkPush has
 * anything to do.
 */
package cn.torderix.mobile.dongfeng.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.torderix.mobile.dongfeng.App;
import cn.torderix.mobile.dongfeng.entity.PushMessageBean;
import cn.torderix.mobile.dongfeng.entity.ShareBean;
import cn.torderix.mobile.dongfeng.preference.ConfigName;
import cn.torderix.mobile.dongfeng.preference.PreferenceManager;
import cn.torderix.mobile.dongfeng.ui.ActivitySplash;
import cn.torderix.mobile.dongfeng.ui.MessageCenterActivity;
import cn.torderix.mobile.dongfeng.utils.JsonUtils;

/**
 * Invisible entry point for tapped notifications; it only stores the message and hands off to the
 * normal start-up path.
 */
public class PushHanderActivity extends Activity {
    /**
     * Push type names that checkPush compares against PushMessageBean.getType(). These three plus
     * ALARM open the message center, and NAVIGATION is the type PushReceiver drops without a
     * notification.
     */
    public static final String APPOINT_PUSH = "APPOINT_PUSH";
    public static final String NOTICE_PUSH = "NOTICE_PUSH";
    public static final String NAVIGATION_PUSH = "NAVIGATION_PUSH";
    //消息类型
    public static final String NAVIGATION = "NAVIGATION";
    public static final String ALARM = "ALARM";
    public static final String OFFLINE_PUSH = "OFFLINE_PUSH";

    /**
     * Preference keys for the clicked flag and the saved JSON. PUSH_MSG is also the extra name
     * under which the push JSON arrives in the intent and in PushReceiver's broadcast.
     */
    public static final String IS_CLICK_PUSH_MSG = "isClickPushMsg";
    public static final String PUSH_MSG = "pushMsg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh launch from a notification tap is handled here.
        handlerPushOp(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance is reused for a new intent, that intent gets the same
        // handling, so a second tap is not dropped.
        handlerPushOp(intent);
    }

    /**
     * 处理点击推送消息的通知
     */
    private void handlerPushOp(Intent intent) {
        // A failure while reading the extra leaves pushMsg null, which ends the activity below
        // without storing anything.
        String pushMsg = null;
        if (intent != null && intent.hasExtra(PUSH_MSG)) {
            try {
                pushMsg = intent.getStringExtra(PUSH_MSG);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(pushMsg)) {
            finish();
            return;
        }
        // The flag is written before the text. checkPush tests and clears the flag first, then
        // reads and clears the text.
        SharePreferencesUtils.setBoolean(this, IS_CLICK_PUSH_MSG, true);
        SharePreferencesUtils.setString(this, PUSH_MSG, pushMsg);
        // finish() only schedules the close, so the launch below still runs from this context.
        finish();
        // A MAIN/LAUNCHER intent with NEW_TASK and RESET_TASK_IF_NEEDED starts the app the way the
        // home launcher would, bringing an existing task forward instead of stacking a new splash
        // on top.
        Intent mIntent = new Intent(Intent.ACTION_MAIN);
        mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName componentName = new ComponentName(this.getPackageName(), ActivitySplash.class.getCanonicalName());
        mIntent.setComponent(componentName);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(mIntent);
    }

    /**
     * Returns false for a null or empty name and for the splash and splash-guide screens, so
     * pushes wait until the app is past start-up. Any other name returns true.
     */
    private static boolean isHandler(String className) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        if (className.equals(ActivitySplash.class.getSimpleName())) {
            return false;
        }
        if (className.equals("FragmentSplashGuide")) {
            return false;
        }
        return true;
    }

    /**
     * The flag is reset before anything else and the text is cleared before parsing, so a bad or
     * unknown message is not replayed on the next call. An empty saved text returns right after
     * the flag reset. Every exception is printed and swallowed.
     */
    public static void checkPush(Context context) {
        try {
            if (context != null && SharePreferencesUtils.getBoolean(context, IS_CLICK_PUSH_MSG, false)) {
                SharePreferencesUtils.setBoolean(context, IS_CLICK_PUSH_MSG, false);
                String pushMsg = SharePreferencesUtils.getString(context, PUSH_MSG, null);
                if (TextUtils.isEmpty(pushMsg)) return;
                SharePreferencesUtils.setString(context, PUSH_MSG, null);
                PushMessageBean pushMessageBean = JsonUtils.getObject(pushMsg, PushMessageBean.class);
                if (pushMessageBean != null && pushMessageBean.getType() != null) {
                    // Types are compared ignoring case. Only these four open the message center,
                    // and only while App.isMessageCenterOpen is false.
                    if (pushMessageBean.getType().equalsIgnoreCase(NOTICE_PUSH) || pushMessageBean.getType().equalsIgnoreCase(APPOINT_PUSH) ||
                            pushMessageBean.getType().equalsIgnoreCase(NAVIGATION_PUSH) || pushMessageBean.getType().equalsIgnoreCase(ALARM)) {
                        // The page URL comes from the MESSAGE_URL preference. NEW_TASK lets this
                        // start from a non-activity context. If the message center is already
                        // open, the message is still consumed but no screen is opened.
                        ShareBean shareBean = new ShareBean();
                        shareBean.setTitle("消息列表");
                        shareBean.setUrl(PreferenceManager.INSTANCE.getString(ConfigName.INSTANCE.getMESSAGE_URL()));
                        Intent intentMessage = new Intent(context, MessageCenterActivity.class);
                        intentMessage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentMessage.putExtra("shareBean", shareBean);
                        if (!App.isMessageCenterOpen){
                            context.startActivity(intentMessage);
                        }
                    } else if (pushMessageBean.getType().equalsIgnoreCase(OFFLINE_PUSH)) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by screens that pass their own class name, so the check is skipped on start-up screens.
     */
    public static void checkPush(String className, Context context) {
        if (isHandler(className)) {
            checkPush(context);
        }
    }

}
