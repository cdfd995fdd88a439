/*
 * Drives the home menu screens under Robolectric, with a fresh Backend for each test. The tests
 * check that menu entries start either an installed app or a screen of this app, that the weather
 * fetched for the current position reaches the weather screen, and that the add page lists
 * launcher apps and saves the one chosen. setUp registers one launchable component with the shadow
 * package manager so the app entries have something to resolve. clickMenu waits until the grid has
 * laid out a child for every item before it searches by name, and screens are started and polled
 * through LoginScreensTest's start and await.
 */
package cn.torderix.mobile.dongfeng.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.text.SpannedString;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.alibaba.fastjson.JSONObject;

import backend.Backend;
import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.model.response.MainWeatherResponseModel;
import cn.torderix.mobile.dongfeng.data.db.MainMenuHelper;
import cn.torderix.mobile.dongfeng.model.MenuBean;
import cn.torderix.mobile.dongfeng.ui.klfm.FmMainActivity;
import cn.torderix.mobile.dongfeng.ui.regulation.ViolationActivity;
import cn.torderix.mobile.dongfeng.ui.weather.WeatherActivity;

import static cn.torderix.mobile.dongfeng.ui.login.LoginScreensTest.await;
import static cn.torderix.mobile.dongfeng.ui.login.LoginScreensTest.start;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    /**
     * The one app registered as installed in setUp. Tests compare started intents and saved menu
     * rows against this component.
     */
    private static final ComponentName SOGOU = new ComponentName("com.sogou.map.android.sogounav",
            "com.sogou.map.android.maps.SplashActivity");

    /**
     * Handle to this test's Backend; its state map supplies the weather served for each city.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Starting the Backend before every test means no test sees server state left by another.
        backend = Backend.start(0);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Both the activity and a MAIN/LAUNCHER filter are registered, so a launcher query returns
        // this component; the add-page test relies on it being the only such app.
        pm.addActivityIfNotPresent(SOGOU);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(SOGOU, launcher);
    }

    /**
     * Clicks the icon of the grid cell whose adapter item has the given name, and throws
     * AssertionError when no item matches.
     */
    private static void clickMenu(GridView grid, String name) throws InterruptedException {
        // Child views exist only after layout, so this waits for one child per adapter item; the
        // loop then uses the same index for the adapter item and the child view.
        await(() -> grid.getChildCount() == grid.getAdapter().getCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(((MenuBean) grid.getAdapter().getItem(i)).getName())) {
                grid.getChildAt(i).findViewById(R.id.iv_menu).performClick();
                return;
            }
        }
        throw new AssertionError("no menu " + name);
    }

    @Test
    public void menuOpensAnInstalledAppAndAScreenOfTheApp() throws Exception {
        HMainMenuActivity home = start(HMainMenuActivity.class, new Intent());
        clickMenu(home.findViewById(R.id.gv_home), "搜狗导航");
        // getNextStartedActivity hands out started intents in order, so each assertion reads the
        // intent from the click just before it: the first must target the installed app's
        // component, the second FmMainActivity.
        assertEquals(SOGOU, shadowOf(home).getNextStartedActivity().getComponent());
        clickMenu(home.findViewById(R.id.gv_home), "考拉fm");
        assertEquals(FmMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void homeMenuFetchesTheWeatherOfThePositionForTheWeatherScreen() throws Exception {
        // The expected text is built from the same map the Backend serves, so it follows whatever
        // weather and temperature are stored for each city.
        Map<String, JSONObject> weathers = (Map<String, JSONObject>) backend.state.get("old.weathers");
        // Each pair is a "lat,lon" position and the city name the weather reply must carry for it.
        String[][] positions = {{"30.5061,114.1712", "武汉市"}, {"32.6290,110.7981", "十堰市"}};
        try {
            for (String[] at : positions) {
                // The position goes through the dongfeng.location system property; the finally
                // block clears it so later tests do not inherit it.
                System.setProperty("dongfeng.location", at[0]);
                // The first position uses MainMenuActivity and the second HMainMenuActivity, so
                // both MenuBaseActivity subclasses are covered.
                Class<? extends MenuBaseActivity> home = at[1].equals("武汉市") ? MainMenuActivity.class : HMainMenuActivity.class;
                start(home, new Intent());
                // The detail text is city, weather and temperature joined by newlines, for example
                // "武汉市", then the weather, then the temperature, each on its own line.
                String shown = at[1] + "\n" + weathers.get(at[1]).getString("weather") + "\n" + weathers.get(at[1]).getString("temperature");
                // The session may still hold the previous city's model, so the wait also checks
                // the city name, not only the model type.
                await(() -> MyApplication.getInstance().getSession().getData("session_weather") instanceof MainWeatherResponseModel
                        && at[1].equals(((MainWeatherResponseModel) MyApplication.getInstance().getSession().getData("session_weather")).getCity()));
                // The weather screen is started only after the session holds this city's model, so
                // its text must match the fetch just made.
                assertEquals(shown, ((TextView) start(WeatherActivity.class, new Intent()).findViewById(R.id.tv_weather_detail)).getText().toString());
            }
        } finally {
            System.clearProperty("dongfeng.location");
        }
    }

    @Test
    public void productPageOpensItsScreen() throws Exception {
        MainMenuActivity home = start(MainMenuActivity.class, new Intent());
        // Clicking the violation entry on MainMenuActivity must start ViolationActivity.
        home.findViewById(R.id.ll_violation).performClick();
        assertEquals(ViolationActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addPageListsAnInstalledAppWhoseLabelIsStyledText() throws Exception {
        // Registers a second launcher app whose label is a SpannedString rather than a String, and
        // then expects the add page to list an item named "音乐播放器".
        ResolveInfo music = new ResolveInfo();
        music.activityInfo = new ActivityInfo();
        music.activityInfo.packageName = "com.example.music";
        music.activityInfo.name = "com.example.music.MainActivity";
        music.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        music.activityInfo.applicationInfo.packageName = "com.example.music";
        music.nonLocalizedLabel = new SpannedString("音乐");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), music);
        MainMenuAddActivity add = start(MainMenuAddActivity.class, new Intent());
        await(() -> add.findViewById(R.id.gv_menus) != null);
        GridView apps = add.findViewById(R.id.gv_menus);
        boolean listed = false;
        // Any item with the expected name sets the flag; the order of the list is not checked.
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            listed |= "音乐播放器".equals(((MenuBean) apps.getAdapter().getItem(i)).getName());
        }
        assertTrue(listed);
    }

    @Test
    public void addPageSavesTheChosenAppForTheHomeMenu() throws Exception {
        MainMenuActivity home = start(MainMenuActivity.class, new Intent());
        // The add entry opens an AlertDialog, and its positive button starts MainMenuAddActivity
        // for a result.
        clickMenu(home.findViewById(R.id.gv_home), "添加");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button click posted before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent addPage = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MainMenuAddActivity.class.getName(), addPage.getComponent().getClassName());

        // Robolectric does not launch the started intent itself, so the add page is built here
        // from the intent the home screen produced.
        MainMenuAddActivity add = start(MainMenuAddActivity.class, addPage);
        await(() -> add.findViewById(R.id.gv_menus) != null);
        GridView apps = add.findViewById(R.id.gv_menus);
        // The setUp component is the only launcher app in this test, so exactly one row is
        // expected.
        assertEquals(1, apps.getAdapter().getCount());
        // getView builds a row to pass as the clicked view; performItemClick then fires the grid's
        // item listener for position 0.
        View first = apps.getAdapter().getView(0, null, apps);
        apps.performItemClick(first, 0, 0);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // After a further second of main looper time the success toast must still not be
        // cancelled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
        // The saved menu is read back through MainMenuHelper for the home screen's user name, and
        // its first row must be the setUp component's class.
        List<MenuBean> saved = new MainMenuHelper(add, home.dp.getUserName()).queryMainMenus();
        assertEquals(SOGOU.getClassName(), saved.get(0).getClassName());

        // Clicking the same app a second time must show the already-added toast.
        apps.performItemClick(first, 0, 0);
        assertEquals("该APP已添加到主页", ShadowToast.getTextOfLatestToast());

        // Delivering RESULT_OK for the add page's intent back to the home screen must leave the
        // grid listing the newly added app.
        shadowOf(home).receiveResult(addPage, android.app.Activity.RESULT_OK, new Intent());
        GridView grid = home.findViewById(R.id.gv_home);
        boolean shown = false;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            shown |= "搜狗导航".equals(((MenuBean) grid.getAdapter().getItem(i)).getName());
        }
        assertTrue(shown);
    }
}
