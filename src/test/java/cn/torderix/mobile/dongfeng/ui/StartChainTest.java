/*
 * Drives the app's launch from ActivitySplash to MainActivity against a local Backend, whose
 * settings map each test edits before building the activity. setUp resets the backend settings,
 * the app's preferences and the static intents list. splash() marks the guide as seen and builds
 * the activity, and until() calls RunApp.run(100) between checks of a condition. started() drains
 * Robolectric's started-activity queue into intents, oldest first. The tests then check fragments,
 * dialogs, preferences, the backend's request log and the intents that the chain starts.
 */
package cn.torderix.mobile.dongfeng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.lzy.okserver.OkDownload;

import backend.Backend;
import cn.torderix.mobile.dongfeng.Constants;
import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.RunApp;
import cn.torderix.mobile.dongfeng.dialog.DialogUpDate;
import cn.torderix.mobile.dongfeng.entity.SkipBean;
import cn.torderix.mobile.dongfeng.preference.ConfigName;
import cn.torderix.mobile.dongfeng.preference.PreferenceManager;
import cn.torderix.mobile.dongfeng.ui.amap.AGeoFence;

/** The launcher chain: guide, update check, config and web bundle, ad, errors. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    /**
     * Tests read this backend's log of served requests to see what the app asked for and when.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Each setting is reset here because tests change it. Removing zip.md5 undoes the wrong
        // checksum that aWrongMd5IsRefused puts in.
        backend = Backend.start(0);
        backend.settings.put("app.version", "1.0");
        backend.settings.put("app.constraint", "0");
        backend.settings.put("ad.seconds", "0");
        backend.settings.remove("zip.md5");
        // intents is static, so without this the previous test's starts would remain and
        // intents.get(0) would pick a stale one.
        intents.clear();
        // a fresh install: the app's preferences are empty
        PreferenceManager.INSTANCE.getPreferencesUtils(RuntimeEnvironment.getApplication()).getInstance().edit().clear().commit();
        RunApp.freshProcess();
    }

    /**
     * Polls for up to 30 seconds of wall-clock time. The final assert checks once more, so a
     * condition that turns true on the last step still passes, and one that never does fails with
     * "timed out".
     */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            RunApp.run(100);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static Fragment shown(ActivitySplash activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private ActivitySplash splash() {
        // With the guide marked as seen, the activity goes straight to the splash page, as the
        // second start in the first test shows.
        PreferenceManager.INSTANCE.setBoolean(ConfigName.INSTANCE.getIS_GUIDE(), true);
        return Robolectric.buildActivity(ActivitySplash.class).setup().get();
    }

    /** The app's activities started so far, oldest first (Robolectric hands them out newest first). */
    private static List<String> started() {
        List<Intent> batch = new ArrayList<>();
        // Each batch is reversed by inserting at the front: if MainActivity and then
        // WebViewActivity were started, Robolectric yields WebViewActivity first and the batch
        // becomes [MainActivity, WebViewActivity].
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Intents without a component, such as the installer's ACTION_VIEW, are dropped so
            // every entry has a class name for the mapping below.
            if (i.getComponent() != null) {
                batch.add(0, i);
            }
        }
        // Appending keeps earlier batches, so later calls still report activities drained before,
        // until a test clears intents.
        intents.addAll(batch);
        List<String> names = new ArrayList<>();
        intents.forEach(i -> names.add(i.getComponent().getClassName()));
        return names;
    }

    private static final List<Intent> intents = new ArrayList<>();

    @Test
    public void firstStartShowsTheGuideAndBackIsSwallowed_skipGoesToTheSplash_secondStartSkipsTheGuide() throws Exception {
        // There is no splash() here: setUp cleared the preferences, so this is a first start and
        // the guide is shown.
        ActivitySplash first = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertTrue(shown(first) instanceof FragmentSplashGuide);
        // A true return means the back key was consumed, and the activity must stay open.
        assertTrue(first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(first.isFinishing());

        first.findViewById(R.id.tv_skip).performClick();
        RunApp.run(100);
        assertTrue(shown(first) instanceof FragmentSplash);

        // This start relies on the skip having recorded the guide as seen, since nothing else sets
        // that flag after setUp.
        ActivitySplash second = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertTrue(shown(second) instanceof FragmentSplash);
    }

    @Test
    public void anUpdateShowsTheDialog_laterGoesOnToTheConfig() throws Exception {
        // A server version of 9.1 in place of setUp's 1.0 is what brings up the update dialog.
        backend.settings.put("app.version", "9.1");
        splash();
        until(() -> ShadowDialog.getLatestDialog() instanceof DialogUpDate && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Requests served so far are skipped below, so only a config request sent after the dialog
        // closes counts.
        int served = backend.log.size();

        dialog.findViewById(R.id.bt_update_id_cancel).performClick();
        assertFalse(dialog.isShowing());
        until(() -> backend.log.stream().skip(served).anyMatch(r -> "PUB-APP-PZWJ".equals(r.code)));
    }

    @Test
    public void updateNowDownloadsTheFileWithProgressAndInstallsIt() throws Exception {
        backend.settings.put("app.version", "9.1");
        splash();
        until(() -> ShadowDialog.getLatestDialog() instanceof DialogUpDate && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // tests share one process: FileHelper's folder may be an earlier test's, which this app's FileProvider refuses
        OkDownload.getInstance().setFolder(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "temp").getPath());

        // The wait uses peek rather than get, so the install intent stays queued for the
        // assertions below.
        dialog.findViewById(R.id.bt_update_id_now).performClick();
        until(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && Intent.ACTION_VIEW.equals(i.getAction());
        });
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("下载完成", ((TextView) dialog.findViewById(R.id.netSpeed)).getText().toString());
        assertEquals("100.00%", ((TextView) dialog.findViewById(R.id.tvProgress)).getText().toString());

        // "安装更新" on the finished download installs it again, without downloading it again
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        dialog.findViewById(R.id.bt_update_id_now).performClick();
        // The intent is read at once, with no waiting, because installing the finished file must
        // not start a new download.
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void aForcedUpdateExitsOnItsButton() throws Exception {
        backend.settings.put("app.version", "9.1");
        // With constraint 1 the update is forced, so the cancel button ends the app instead of
        // going on.
        backend.settings.put("app.constraint", "1");
        ActivitySplash activity = splash();
        until(() -> ShadowDialog.getLatestDialog() instanceof DialogUpDate && ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().findViewById(R.id.bt_update_id_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewWebBundleIsDownloadedCheckedAndUnzipped_mainActivityLoadsItsIndex() throws Exception {
        splash();
        // H5_URL stays empty until the bundle is downloaded and unpacked, so a value here marks
        // the end of that step.
        until(() -> !PreferenceManager.INSTANCE.getString(ConfigName.INSTANCE.getH5_URL()).isEmpty());
        String index = PreferenceManager.INSTANCE.getString(ConfigName.INSTANCE.getH5_URL());
        assertTrue(index, new File(index.substring("file://".length())).isFile());
        assertEquals(index + "#/message", PreferenceManager.INSTANCE.getString(ConfigName.INSTANCE.getMESSAGE_URL()));

        until(() -> started().contains(MainActivity.class.getName()));
        // This relies on MainActivity being the oldest start the chain recorded.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intents.get(0)).setup().get();
        assertEquals(index, shadowOf(activity.getMAgentWeb().getWebCreator().getWebView()).getLastLoadedUrl());
    }

    @Test
    public void afterTheStartThePagesFenceReachesTheBackendUnderTheApiCode() throws Exception {
        splash();
        until(() -> started().contains(MainActivity.class.getName()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intents.get(0)).setup().get();
        // apiData is itself a JSON string inside the JSON message, hence the double escaping.
        activity.getMBridgeWebView().receive("send", "{\"apiCode\":\"RANGE\",\"apiData\":\"{\\\"vin\\\":\\\"VIN0001\\\"}\"}", answer -> { });
        RunApp.run(100);
        // The AGeoFence screen is built from the intent that MainActivity started for a result.
        Robolectric.buildActivity(AGeoFence.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup();
        until(() -> backend.log.stream().anyMatch(r -> "/api".equals(r.path) && "XK-CMD-SSWZ".equals(r.code)));
    }

    private long bundleDownloads() {
        // The log's own monitor is held while streaming, since requests can be appended while the
        // app runs.
        synchronized (backend.log) {
            return backend.log.stream().filter(r -> "/web/app.zip".equals(r.path)).count();
        }
    }

    @Test
    public void theSameBundleVersionIsNotDownloadedAgain_unlessItsIndexIsMissing() throws Exception {
        splash();
        until(() -> started().contains(MainActivity.class.getName()));
        String index = PreferenceManager.INSTANCE.getString(ConfigName.INSTANCE.getH5_URL());
        assertEquals(1, bundleDownloads());

        // Cleared so the wait below needs a new MainActivity start, not the one from the first
        // launch.
        intents.clear();
        splash();
        until(() -> started().contains(MainActivity.class.getName()));
        // The second start finds this bundle version already unpacked and does not fetch it again.
        assertEquals(1, bundleDownloads());

        // With the unpacked index gone, the same version is fetched again, making a second
        // download.
        assertTrue(new File(index.substring("file://".length())).delete());
        splash();
        until(() -> bundleDownloads() == 2);
    }

    @Test
    public void aWrongMd5IsRefused() throws Exception {
        // A checksum that does not match the served bundle, so the bundle must be refused and
        // H5_URL left empty.
        backend.settings.put("zip.md5", "0123456789abcdef0123456789abcdef");
        splash();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("更新失败，请重新尝试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(PreferenceManager.INSTANCE.getString(ConfigName.INSTANCE.getH5_URL()).isEmpty());
    }

    @Test
    public void theAdShows_aTapOpensWebViewActivityOverMainActivity() throws Exception {
        backend.settings.put("ad.seconds", "3");
        ActivitySplash activity = splash();
        View ad = activity.findViewById(R.id.iv_splash_ad);
        until(() -> ad.getVisibility() == View.VISIBLE && activity.findViewById(R.id.btn_splash_jump).getVisibility() == View.VISIBLE);

        // Drains and then clears the starts made so far, so the list below holds only what the tap
        // started.
        started();
        intents.clear();
        ad.performClick();
        assertEquals(Arrays.asList(MainActivity.class.getName(), WebViewActivity.class.getName()), started());
        SkipBean bean = intents.get(1).getParcelableExtra(Constants.INSTANCE.getSKIP_URL());
        assertEquals(backend.url() + "/ad/page.html", bean.getUrl());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeDuringTheAdCountdownEndsTheSplashQuietly() throws Exception {
        backend.settings.put("ad.seconds", "3");
        PreferenceManager.INSTANCE.setBoolean(ConfigName.INSTANCE.getIS_GUIDE(), true);
        ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class).setup();
        until(() -> splash.get().findViewById(R.id.btn_splash_jump).getVisibility() == View.VISIBLE);
        // home: the splash finishes itself when its state is saved
        splash.pause().stop().saveInstanceState(new Bundle());
        assertTrue(splash.get().isFinishing());
        splash.destroy();
        // This runs 4 seconds after destroy, longer than the 3-second countdown, so anything the
        // countdown still does afterwards happens inside this test.
        RunApp.run(4000);
    }

    @Test
    public void aFailedRequestShowsRetryAndExit() throws Exception {
        // The old server address is kept so that finally can restore it for the other tests.
        String server = System.getProperty(Backend.SETTING);
        System.setProperty(Backend.SETTING, "http://127.0.0.1:1");
        try {
            ActivitySplash activity = splash();
            until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("暂时无法访问，请稍后再试", shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            RunApp.run(100);
            assertTrue(activity.isFinishing());
        } finally {
            System.setProperty(Backend.SETTING, server);
        }
    }
}
