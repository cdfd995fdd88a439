/*
 * Runs the start screens under Robolectric against a Backend whose settings map decides the app
 * version, config version and bundle path it serves; restoreServer resets those after each test.
 * waitFor polls for up to 15 s and advances the main looper 20 ms a round, so both server replies
 * and posted timers get to run. SplashActivity must be built through startSplash, which also
 * registers it as the top task; splashShowingAd then waits until the skip button shows, the point
 * where the countdown to MainActivity runs.
 */
package cn.torderix.mobile.dongfeng.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import backend.Backend;
import com.alibaba.fastjson.JSONObject;
import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.dialog.DialogUpDate;
import cn.torderix.mobile.dongfeng.entity.SkipBean;
import cn.torderix.mobile.dongfeng.preference.ConfigName;
import cn.torderix.mobile.dongfeng.preference.PreferenceManager;
import cn.torderix.mobile.dongfeng.utils.FileHelper;

/**
 * The older start: SplashActivityNew's guide, then SplashActivity's update, config, bundle and ad
 * steps against the backend stand-in, then MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class OldStartTest {

    /**
     * Set fresh in setUp; tests change its settings and swap its handlers.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(0);
    }

    @After
    public void restoreServer() {
        // Tests raise the version or redirect the download; resetting here keeps that from
        // reaching the next test.
        backend.settings.put("app.version", "1.0");
        backend.settings.remove("old.download");
        backend.settings.remove("old.config.version");
    }

    private static void idle() {
        // idle runs only tasks already due and does not move the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The condition is checked before sleeping, so one already true returns at once; the assertion
     * fails once 15 s of wall time pass.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The phone reports the splash as the top of its task (Robolectric reports no tasks itself). */
    private static SplashActivity startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = splash.getComponentName();
        ActivityManager am = (ActivityManager) splash.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow then reports this single task, with the splash on top.
        shadowOf(am).setTasks(Collections.singletonList(task));
        return splash;
    }

    private static SplashActivity splashShowingAd() throws InterruptedException {
        SplashActivity splash = startSplash();
        View skip = splash.findViewById(R.id.btn_splash_jump);
        // The skip button shows only after the update, config and bundle steps finish and the ad
        // is shown.
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_splash_ad).getVisibility());
        return splash;
    }

    private static String nextActivity(android.app.Activity activity) {
        // Each call takes the next started intent off the shadow's queue, so a second call sees
        // the next start.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return next.getComponent().getClassName();
    }

    @Test
    public void firstStartShowsTheThreePageGuideAndOpenGoesToTheSplash() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SplashActivityNew guide = Robolectric.buildActivity(SplashActivityNew.class,
                new Intent(context, SplashActivityNew.class)).setup().get();
        // Idling runs posted work so the first guide page is bound before it is checked.
        idle();
        ViewPager pager = guide.findViewById(R.id.vp_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(context.getString(R.string.guide_01),
                ((TextView) guide.findViewById(R.id.tv_guide_title)).getText().toString());
        TextView open = guide.findViewById(R.id.tv_open);
        TextView skip = guide.findViewById(R.id.tv_skip);
        assertEquals(View.GONE, open.getVisibility());

        // Page changes animate, so 400 ms of looper time pass before checking: the last page shows
        // open and hides skip, a middle page does the reverse.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, open.getVisibility());
        assertEquals(View.GONE, skip.getVisibility());
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, open.getVisibility());
        assertEquals(View.VISIBLE, skip.getVisibility());

        // Skip starts SplashActivity and finishes the guide.
        skip.performClick();
        assertEquals(SplashActivity.class.getName(), nextActivity(guide));
        assertTrue(guide.isFinishing());

        // the next start goes straight to the splash
        SplashActivityNew again = Robolectric.buildActivity(SplashActivityNew.class).setup().get();
        // The guide was already seen, so a new guide hands over to the splash during setup.
        assertEquals(SplashActivity.class.getName(), nextActivity(again));
    }

    @Test
    public void splashChecksUpdateAndConfigShowsTheAdAndCountsDownToMain() throws Exception {
        SplashActivity splash = splashShowingAd();
        // the config's page URLs are where MainActivity reads them, the bundle is unpacked
        assertEquals(backend.url() + "/old/index.html", PreferenceManager.INSTANCE.getString(ConfigName.INSTANCE.getH5_URL()));
        assertTrue(new File(FileHelper.INSTANCE.getAppCache(), "index.html").isFile());
        assertTrue(((TextView) splash.findViewById(R.id.btn_splash_jump)).getText().toString().startsWith("跳过"));
        // While the countdown runs nothing has been started yet.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // Five seconds of looper time end the countdown, which opens MainActivity and finishes the
        // splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), nextActivity(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipOpensMainAtOnce() throws Exception {
        SplashActivity splash = splashShowingAd();
        splash.findViewById(R.id.btn_splash_jump).performClick();
        assertEquals(MainActivity.class.getName(), nextActivity(splash));
    }

    @Test
    public void adTapOpensWebViewActivityWithTheAdsPage() throws Exception {
        SplashActivity splash = splashShowingAd();
        splash.findViewById(R.id.iv_splash_ad).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The ad page arrives in a SkipBean under skip_url, pointing at the backend's ad page
        // path.
        SkipBean page = next.getParcelableExtra("skip_url");
        assertEquals(backend.url() + "/ad/page.html", page.getUrl());
        // the countdown stopped: nothing else opens behind the page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The ad tap stopped the countdown, so even five more seconds start nothing behind the
        // page.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void anUpdateOffersTheDialogAndLaterGoesOn() throws Exception {
        // A server version above the app's makes the check offer DialogUpDate; cancelling it lets
        // the start go on to the ad.
        backend.settings.put("app.version", "9.0");
        SplashActivity splash = startSplash();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogUpDate);
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.bt_update_id_cancel).performClick();
        View skip = splash.findViewById(R.id.btn_splash_jump);
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anUpdateReplyWithoutDataShowsRetryAndRetryGoesOn() throws Exception {
        Backend.Handler update = backend.handler("APP00001");
        JSONObject body = new JSONObject();
        body.put("isSuccessful", true);
        // The handler answers success with no data; the original is restored in finally once the
        // dialog shows, so the retry gets a normal answer.
        backend.code("APP00001", r -> Backend.Response.json(Backend.answer(body)));
        SplashActivity splash;
        try {
            splash = startSplash();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        } finally {
            backend.code("APP00001", update);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View skip = splash.findViewById(R.id.btn_splash_jump);
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aMissingDownloadShowsRetryAndRetryGoesOn() throws Exception {
        // the server publishes a config whose bundle it does not have, then mends it
        int version = PreferenceManager.INSTANCE.getInt(13);
        // The served config version is one above the value stored in preferences, so the splash
        // takes this config and tries its download from a path the server lacks.
        backend.settings.put("old.config.version", String.valueOf(version + 1));
        backend.settings.put("old.download", "/old/missing.zip");
        SplashActivity splash = startSplash();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        // When the error shows, the progress area is hidden again.
        assertEquals(View.GONE, splash.findViewById(R.id.rl_progress).getVisibility());
        // Before the retry the server moves to a further version without the broken path, so the
        // retry fetches the normal bundle.
        backend.settings.put("old.config.version", String.valueOf(version + 2));
        backend.settings.remove("old.download");
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View skip = splash.findViewById(R.id.btn_splash_jump);
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
    }
}
