/*
 * Checks MessageCenterActivity: it loads the URL of the ShareBean passed in its intent, keeps
 * App.isMessageCenterOpen true while it lives, hands an ACTION_UPDATEUI broadcast's content to the
 * page as script, and maps Back to a WebView goBack.
 */
package cn.torderix.mobile.dongfeng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import cn.torderix.mobile.dongfeng.App;
import cn.torderix.mobile.dongfeng.Constants;
import cn.torderix.mobile.dongfeng.entity.ShareBean;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    @Test
    public void opensItsPageAndAPushReachesIt() {
        ShareBean bean = new ShareBean();
        bean.setTitle("消息列表");
        bean.setUrl("file:///android_asset/www/index.html#/message");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class)
                .putExtra("shareBean", bean);
        // The controller is kept so the test can destroy the activity later and see the flag
        // cleared.
        ActivityController<MessageCenterActivity> controller = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup();
        MessageCenterActivity activity = controller.get();
        ShadowWebView web = shadowOf(activity.getMBridgeWebView());
        assertEquals("file:///android_asset/www/index.html#/message", web.getLastLoadedUrl());
        assertTrue(App.isMessageCenterOpen);

        activity.sendBroadcast(new Intent(Constants.INSTANCE.getACTION_UPDATEUI())
                .putExtra("content", "{\"type\":\"NOTICE\",\"title\":\"车辆已锁\"}"));
        // The broadcast is delivered through the main looper, so it must be idled before the
        // evaluated script is read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = web.getLastEvaluatedJavascript();
        // The script must carry the "PUSH" type and the notice title; the script itself serves as
        // the failure message.
        assertTrue(js, js.contains("\"PUSH\"") && js.contains("车辆已锁"));
        controller.destroy();
        assertFalse(App.isMessageCenterOpen);
    }

    @Test
    public void backGoesBackOnePage_otherKeysLeaveThePage() {
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        WebView web = activity.getMBridgeWebView();
        // Three history entries give the WebView pages to go back through.
        shadowOf(web).pushEntryToHistory("file:///android_asset/www/index.html#/message");
        shadowOf(web).pushEntryToHistory("file:///android_asset/www/index.html#/message/1");
        shadowOf(web).pushEntryToHistory("file:///android_asset/www/index.html#/message/2");

        // A volume key must not step the WebView back.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        // Back is consumed, calls goBack exactly once and leaves the activity open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }
}
