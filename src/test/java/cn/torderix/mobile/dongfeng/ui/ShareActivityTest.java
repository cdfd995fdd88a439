/*
 * Opens ShareActivity with a SkipBean carrying a title, description and URL, then checks what each
 * share target's click starts and how its answer closes the sheet. install registers a package
 * name with the shadow package manager; a target whose package is not registered reports through a
 * custom toast instead of starting anything. open builds a new activity for each target, since
 * each answer finishes the sheet.
 */
package cn.torderix.mobile.dongfeng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.torderix.mobile.dongfeng.Constants;
import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.entity.SkipBean;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private ActivityController<ShareActivity> open() {
        SkipBean sb = new SkipBean();
        sb.setShareTitle("保养提醒");
        sb.setShareDescr("下次保养 5000 公里");
        sb.setShareURL("https://example.com/care");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra(Constants.INSTANCE.getSKIP_URL(), sb);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        Context context = RuntimeEnvironment.getApplication();
        // Registering the package is what makes the activity treat the target app as installed.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void eachTargetCallsItsSdkAndTheAnswerClosesTheSheet() {
        // Both packages must be present before their clicks, or those targets only toast, as the
        // second test shows.
        install("com.tencent.mobileqq");
        install("com.sina.weibo");

        ShareActivity qq = open().get();
        qq.findViewById(R.id.ll_qq).performClick();
        // ll_qq starts its target for a result, with title and targetUrl extras; a result carrying
        // ret 0 finishes the sheet.
        ShadowActivity.IntentForResult toQq = shadowOf(qq).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", toQq.intent.getPackage());
        assertEquals("保养提醒", toQq.intent.getStringExtra("title"));
        assertEquals("https://example.com/care", toQq.intent.getStringExtra("targetUrl"));
        shadowOf(qq).receiveResult(toQq.intent, Activity.RESULT_OK, new Intent().putExtra("ret", 0));
        assertTrue(qq.isFinishing());

        ShareActivity qzone = open().get();
        qzone.findViewById(R.id.ll_qzone).performClick();
        // ll_qzone starts its target for a result with action shareToQzone and req_type 1.
        Intent toQzone = shadowOf(qzone).getNextStartedActivityForResult().intent;
        assertEquals("shareToQzone", toQzone.getAction());
        assertEquals(1, toQzone.getIntExtra("req_type", 0));

        ActivityController<ShareActivity> weibo = open();
        weibo.get().findViewById(R.id.ll_sina).performClick();
        // ll_sina uses a plain start with the title as text; its answer comes back as a new
        // intent, driven here by controller.newIntent with errCode 0.
        Intent toWeibo = shadowOf(weibo.get()).getNextStartedActivity();
        assertEquals("com.sina.weibo", toWeibo.getPackage());
        assertEquals("保养提醒", toWeibo.getStringExtra("text"));
        weibo.newIntent(new Intent().putExtra("errCode", 0));
        assertTrue(weibo.get().isFinishing());

        ShareActivity sms = open().get();
        sms.findViewById(R.id.ll_dx).performClick();
        // The SMS target is a view intent to smsto: whose body ends with the share URL; the sheet
        // finishes at once, without waiting for an answer.
        Intent toSms = shadowOf(sms).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, toSms.getAction());
        assertEquals("smsto:", toSms.getDataString());
        assertTrue(toSms.getStringExtra("sms_body").endsWith("https://example.com/care"));
        assertTrue(sms.isFinishing());

        ShareActivity copy = open().get();
        copy.findViewById(R.id.ll_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) copy.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the title, a colon and the URL on the clipboard, then finishes.
        assertEquals("保养提醒:https://example.com/care", clipboard.getText().toString());
        assertTrue(copy.isFinishing());
    }

    @Test
    public void anAppNotInstalledIsReported() {
        ShareActivity activity = open().get();
        // With no package registered, each of these three targets shows its own toast and none
        // starts an activity.
        activity.findViewById(R.id.ll_wx).performClick();
        assertEquals("您还未安装微信或微信版本过低", toastText());
        activity.findViewById(R.id.ll_qq).performClick();
        assertEquals("您还未安装QQ", toastText());
        activity.findViewById(R.id.ll_sina).performClick();
        assertEquals("您还未安装微博或微博版本过低", toastText());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    private static String toastText() {
        // The toast uses a custom view, so its text is read from toast_custom_tv rather than
        // through ShadowToast.getTextOfLatestToast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_custom_tv)).getText().toString();
    }
}
