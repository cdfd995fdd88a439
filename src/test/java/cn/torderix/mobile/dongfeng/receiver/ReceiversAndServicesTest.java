/*
 * Drives the app's broadcast receivers, its background service and the car-home overlay under
 * Robolectric. Car mode is the static flag MyApplication.IS_USB. Each test starts with it on and
 * IS_PHONE off, and the teardown turns both off again because statics outlive a single test.
 * broadcast() sends the intent and then idles the main looper, so receivers have run before the
 * asserts.
 */
package cn.torderix.mobile.dongfeng.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static cn.torderix.mobile.dongfeng.ui.OldScreens.until;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.service.BackGroundService;
import cn.torderix.mobile.dongfeng.service.HOMEService;
import cn.torderix.mobile.dongfeng.ui.home.HMainMenuActivity;
import cn.torderix.mobile.dongfeng.ui.account.AboutAppActivity;

@RunWith(RobolectricTestRunner.class)
public class ReceiversAndServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void carMode() {
        MyApplication.IS_USB = true;
        MyApplication.IS_PHONE = false;
    }

    @After
    public void leaveCarMode() {
        MyApplication.IS_USB = false;
        MyApplication.IS_PHONE = false;
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void closeBroadcastLeavesCarModeForTheHomeScreen() {
        // The close action turns car mode off and sends the user to a home-category activity.
        broadcast(new Intent("com.cltx.phonelink.close"));
        assertFalse(MyApplication.IS_USB);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void phoneStateTurnsTheScreenForACallInCarModeOnly() {
        // An open screen lets the test watch which orientation the receiver requests.
        AboutAppActivity screen = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // Off-hook in car mode marks the phone as on a call and turns the screen to portrait.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        assertTrue(MyApplication.IS_PHONE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());

        // Back to idle, the call flag clears and landscape returns.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        assertFalse(MyApplication.IS_PHONE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());

        // Out of car mode the same off-hook state changes nothing: the flag stays false and the
        // screen stays in landscape.
        MyApplication.IS_USB = false;
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        assertFalse(MyApplication.IS_PHONE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
    }

    @Test
    public void connectivityChangesAreLogged() {
        Intent changed = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // A connected Wi-Fi NetworkInfo goes in the extra that the receiver reads.
        changed.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        broadcast(changed);
        // The receiver logs under the tag "dongfeng", and the message must match exactly.
        assertTrue(ShadowLog.getLogsForTag("dongfeng").stream().anyMatch(l -> l.msg.equals("WIFI网络连上")));
    }

    @Test
    public void backGroundServiceReopensTheCarHomeOnceTheLauncherIsInFront() {
        // A third-party launcher resolves the HOME intent and is set as the top of the running
        // task, as if the user had left for the home screen.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "Launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("com.example.launcher", "Launcher");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(top));

        // until keeps running the looper, since the car home need not be started before
        // startCommand returns.
        Robolectric.buildService(BackGroundService.class).create().startCommand(0, 1);
        until(() -> {
            // Peek leaves the intent queued, so each poll sees it again.
            Intent started = shadowOf(app).peekNextStartedActivity();
            return started != null && HMainMenuActivity.class.getName().equals(started.getComponent().getClassName());
        });
    }

    @Test
    public void theCarHomeStartsCarModeWithTheOverlay_itsExitLeavesCarMode() {
        // Turned off first, to show that creating the car home itself switches car mode on.
        MyApplication.IS_USB = false;
        Robolectric.buildActivity(HMainMenuActivity.class).setup();
        assertTrue(MyApplication.IS_USB);
        // Creating the car home queues a start of HOMEService, which shows the overlay.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HOMEService.class.getName(), started.getComponent().getClassName());
        // the overlay's reopening of the car home starts no second overlay
        HMainMenuActivity home = Robolectric.buildActivity(HMainMenuActivity.class).setup().get();
        // The second creation queued no service start.
        assertNull(shadowOf(app).getNextStartedService());
        // The service is built from the intent that the activity queued.
        ServiceController<HOMEService> controller = Robolectric.buildService(HOMEService.class, started).create().startCommand(0, 1);
        HOMEService service = controller.get();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Finds the overlay among the window manager's views by its exit button.
        View overlay = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream()
                .filter(v -> v.findViewById(R.id.iv_exit) != null).findFirst().orElseThrow(AssertionError::new);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // The back button shows the back panel and hides the exit panel.
        overlay.findViewById(R.id.iv_back).performClick();
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.rl_back).getVisibility());
        assertEquals(View.GONE, overlay.findViewById(R.id.rl_exit).getVisibility());

        // Exit undoes car mode in several ways. The flag goes off, the car home finishes, the
        // overlay hides, the close broadcast is sent and the service stops itself.
        overlay.findViewById(R.id.iv_exit).performClick();
        assertFalse(MyApplication.IS_USB);
        assertTrue(home.isFinishing());
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.cltx.phonelink.close".equals(i.getAction())));
        assertTrue(shadowOf(service).isStoppedBySelf());
        // the stopped service is destroyed; car mode again shows a single overlay
        controller.destroy();
        Robolectric.buildService(HOMEService.class, started).create().startCommand(0, 1);
        // Exactly one view with an exit button: destroy removed the old overlay before the new
        // service added its own.
        assertEquals(1, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream()
                .filter(v -> v.findViewById(R.id.iv_exit) != null).count());
    }
}
