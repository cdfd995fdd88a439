/*
 * Checks that WebViewActivity, given a SkipBean for the designated-driver page, loads it with os,
 * longitude and latitude appended, plus the stored username as the phone. It also checks that
 * finishing reports CALL_NOTI_UI with a "RETURN" result extra.
 */
package cn.torderix.mobile.dongfeng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.torderix.mobile.dongfeng.Constants;
import cn.torderix.mobile.dongfeng.entity.SkipBean;
import cn.torderix.mobile.dongfeng.preference.PreferenceManager;
import cn.torderix.mobile.dongfeng.utils.amap.LocationUtil;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void aDesignatedDriverUrlGetsLocationAndPhone() {
        PreferenceManager.INSTANCE.setString("username", "13800000000");
        // A location request followed by idling the main looper lets LocationUtil hold the
        // position whose lng 114.1 and lat 30.5 appear in the URL.
        LocationUtil.startLocation(loc -> { });
        shadowOf(Looper.getMainLooper()).idle();

        SkipBean sb = new SkipBean();
        sb.setTitle("代驾");
        sb.setUrl("https://h5.edaijia.cn/app/index.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(Constants.INSTANCE.getSKIP_URL(), sb);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        String url = shadowOf(activity.getMBridgeWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://h5.edaijia.cn/app/index.html?os=android&lng=114.1"));
        assertTrue(url, url.contains("&lat=30.5") && url.endsWith("&phone=13800000000"));

        activity.finish();
        assertEquals(Constants.INSTANCE.getCALL_NOTI_UI(), shadowOf(activity).getResultCode());
        assertEquals("RETURN", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }
}
