/*
 * Checks MainActivity's Back handling on a top route and the page its settings button loads. setUp
 * wipes the stored preferences, stores an H5 URL whose fragment is #/home, and calls
 * RunApp.services() before any activity is built.
 */
package cn.torderix.mobile.dongfeng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.RunApp;
import cn.torderix.mobile.dongfeng.preference.ConfigName;
import cn.torderix.mobile.dongfeng.preference.PreferenceManager;

/** The web shell: its Back rule on the top routes and the pay test page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Clearing first keeps values stored by earlier tests from changing the start page or
        // other settings.
        PreferenceManager.INSTANCE.getPreferencesUtils(RuntimeEnvironment.getApplication()).getInstance().edit().clear().commit();
        // The #/home route is what puts the activity under the top-route Back rule tested below.
        PreferenceManager.INSTANCE.setString(ConfigName.INSTANCE.getH5_URL(), "file:///data/app/index.html#/home");
        RunApp.services();
    }

    @Test
    public void backTwiceOnATopRouteExits_settingLoadsThePayTestPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first Back is consumed and only shows the 再按一次退出 toast; only the second one finishes
        // the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(activity.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());

        // tv_setting loads the pay test page into the AgentWeb's WebView, read back through its
        // shadow's last loaded URL.
        activity.findViewById(R.id.tv_setting).performClick();
        assertEquals("https://wxpay.wxutil.com/mch/pay/h5.v2.php",
                shadowOf(activity.getMAgentWeb().getWebCreator().getWebView()).getLastLoadedUrl());
    }
}
