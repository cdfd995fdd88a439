package cn.torderix.mobile.dongfeng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.torderix.mobile.dongfeng.paho.mqtt.Connection;
import cn.torderix.mobile.dongfeng.paho.mqtt.internal.Connections;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start command (README): starts the backend stand-in and the MQTT broker, then runs the app in Robolectric,
 * the phone's stand-in. Without arguments it launches the manifest's LAUNCHER activity; with an activity class and
 * key=value string extras it starts that activity by an explicit intent. The main looper runs; each activity that
 * comes to the front is printed and saved as a PNG in screenshots/. An argument click=VIEW_ID taps that view of
 * the front screen once it is idle (and saves the screen after the tap).
 * Tests use services() and run() to let the app's services start and bind as the system would; a test that does not
 * call services() leaves them unstarted (no MQTT connection).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    static final File SHOTS = new File("screenshots");
    private static final Map<String, Service> SERVICES = new HashMap<>();
    private static Application servicesOf;

    public static void main(String[] a) throws Exception {
        // the test runs in Robolectric's class loader: the arguments go over as a system property
        System.setProperty("runapp.args", String.join("\n", a));
        backend.Backend.start(0);
        new ProcessBuilder("bash", "stubs/mqtt/broker.sh").inheritIO().start().waitFor();
        Result result = JUnitCore.runClasses(RunApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] args = System.getProperty("runapp.args", "").isEmpty() ? new String[0] : System.getProperty("runapp.args").split("\n");
        services();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StringBuilder clicks = new StringBuilder();
        for (String arg : args) {
            if (arg.startsWith("click=")) {
                clicks.append(arg.substring(6)).append(' ');
            } else if (arg.contains("=")) {
                intent.putExtra(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            } else {
                intent = new Intent().setClassName(app, arg.startsWith(".") ? app.getPackageName() + arg : arg);
                // a screen started directly: the API list that the splash's config check would have loaded
                cn.torderix.mobile.dongfeng.App.setApiList(java.util.Collections.singletonList(
                        new cn.torderix.mobile.dongfeng.entity.ApiListBean("api", System.getProperty("dongfeng.server"), 1)));
                // and the broker it stores, and the push service that the splash starts
                cn.torderix.mobile.dongfeng.preference.PreferenceManager.INSTANCE.setString(
                        cn.torderix.mobile.dongfeng.preference.ConfigName.INSTANCE.getMQTT_IP(), "127.0.0.1");
                cn.torderix.mobile.dongfeng.preference.PreferenceManager.INSTANCE.setString(
                        cn.torderix.mobile.dongfeng.preference.ConfigName.INSTANCE.getMQTT_PORT(), "8889");
                app.startService(new Intent(app, cn.torderix.mobile.dongfeng.paho.mqtt.PushMessageService.class));
            }
        }
        SHOTS.mkdirs();
        System.out.println("args: " + String.join(" ", args));
        int shot = 0;
        String[] taps = clicks.toString().trim().isEmpty() ? new String[0] : clicks.toString().trim().split(" ");
        int tap = 0;
        Activity front = null;
        List<Intent> started = new ArrayList<>();
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            if (intent != null) {
                front = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                // the phone reports the front activity as its task's top (ActivityManager.getRunningTasks)
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                task.topActivity = front.getComponentName();
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
                run(2000);
                System.out.println("front: " + front.getClass().getName());
                save(front, ++shot);
            } else if (tap < taps.length) {
                View view = front.findViewById(front.getResources().getIdentifier(taps[tap++], "id", app.getPackageName()));
                view.performClick();
                run(2000);
                System.out.println("after click: " + front.getClass().getName());
                save(front, ++shot);
            }
            // Robolectric hands out the newest first: the last one started comes to the front
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            intent = started.isEmpty() ? null : started.remove(0);
            if (intent != null && intent.getComponent() == null) {
                System.out.println("not an activity of the app: " + intent);
                intent = null;
            }
            run(200);
        }
    }

    /**
     * Makes bindService reach the manifest's services, as the system would (Robolectric binds none by itself).
     */
    public static void services() {
        Application app = RuntimeEnvironment.getApplication();
        freshProcess();
        SERVICES.clear();
        servicesOf = app;
        try {
            for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
                Intent explicit = new Intent().setClassName(app, info.name);
                bind(explicit, explicit);
            }
            for (ResolveInfo info : app.getPackageManager().queryIntentServices(
                    new Intent("android.intent.action.push.mqtt").setPackage(app.getPackageName()), 0)) {
                bind(new Intent("android.intent.action.push.mqtt").setPackage(app.getPackageName()),
                        new Intent().setClassName(app, info.serviceInfo.name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Tests share one process: the MQTT connections of an earlier test are closed. */
    public static void freshProcess() {
        Application app = RuntimeEnvironment.getApplication();
        for (Connection c : Connections.getInstance(app).getConnections().values()) {
            try {
                c.getClient().disconnect();
            } catch (Exception closed) {
                // already closed
            }
        }
    }

    private static void bind(Intent intent, Intent explicit) {
        Service service = service(explicit.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, explicit.getComponent(), service.onBind(intent));
    }

    private static Service service(String name) {
        return SERVICES.computeIfAbsent(name, n -> {
            try {
                return (Service) Robolectric.buildService(Class.forName(n).asSubclass(Service.class)).create().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Lets the main looper run for about ms of the app's time, waiting for the network; started services start. */
    public static void run(long ms) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (long t = 0; t < ms; t += 50) {
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                ComponentName c = started.getComponent();
                // only where services() made the services reachable
                if (c != null && servicesOf == app) {
                    service(c.getClassName()).onStartCommand(started, 0, 1);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    static void save(Activity activity, int n) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        File file = new File(SHOTS, String.format("%02d-%s.png", n, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
