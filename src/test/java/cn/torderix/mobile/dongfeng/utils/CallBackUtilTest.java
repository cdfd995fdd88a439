/*
 * Drives MainActivity's bridge web view under Robolectric by feeding it "send" messages, one
 * apiCode per call, and checks either the JSON answer handed to the callback or the side effect
 * the call leaves: a started screen, a stored preference, evaluated JavaScript or clipboard text.
 * start gives every test a fresh backend, the permissions and a newly built page. send wraps the
 * request in the bridge's message JSON and then idles the main looper. awaitAnswer polls for
 * answers that arrive later, and started pops the next plain activity start. Answers pile up in
 * one shared list, so a test that expects a second answer must clear the list first, because
 * awaitAnswer insists on exactly one.
 */
package cn.torderix.mobile.dongfeng.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.acker.simplezxing.activity.CaptureActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AmapNaviPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;
import cn.torderix.mobile.dongfeng.App;
import cn.torderix.mobile.dongfeng.Constants;
import cn.torderix.mobile.dongfeng.entity.ApiListBean;
import cn.torderix.mobile.dongfeng.entity.LatLngEntity;
import cn.torderix.mobile.dongfeng.entity.ShareBean;
import cn.torderix.mobile.dongfeng.entity.SkipBean;
import cn.torderix.mobile.dongfeng.entity.XiangQingBean;
import cn.torderix.mobile.dongfeng.preference.ConfigName;
import cn.torderix.mobile.dongfeng.preference.PreferenceManager;
import cn.torderix.mobile.dongfeng.ui.MainActivity;
import cn.torderix.mobile.dongfeng.ui.MessageCenterActivity;
import cn.torderix.mobile.dongfeng.ui.WebViewActivity;
import cn.torderix.mobile.dongfeng.ui.amap.AGeoFence;
import cn.torderix.mobile.dongfeng.ui.amap.AMapNavigate;
import cn.torderix.mobile.dongfeng.ui.amap.AmapTrace;

/** The page's calls as the bridge receives them on MainActivity, one per apiCode, and the answers. */
@RunWith(RobolectricTestRunner.class)
public class CallBackUtilTest {
    /**
     * Backend the page talks to; the upload tests build endpoint URLs from its url() and read what
     * it recorded from its state map.
     */
    private Backend backend;
    private MainActivity page;
    /**
     * Every answer the bridge passes to a send callback, parsed as JSON; JUnit makes a new test
     * instance per test, so each test starts with an empty list.
     */
    private final List<JSONObject> answers = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Started before the page is built; tests use it only through url() and state.
        backend = Backend.start(0);
        // Permissions are granted before buildActivity so that MainActivity already sees them when
        // it is created and resumed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the bridge web view exists before any send.
        page = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The message is {"apiCode":...,"apiData":...} plus any raw members in more, which go in
     * unchanged. apiData is serialised twice, first to JSON text and then to a JSON string
     * literal, so the page receives it as a string holding JSON, as the bridge expects. A null
     * apiData leaves the field out.
     */
    private void send(String apiCode, Object apiData, String more) {
        String data = apiData == null ? "" : ",\"apiData\":" + JSON.toJSONString(JSON.toJSONString(apiData));
        page.getMBridgeWebView().receive("send", "{\"apiCode\":\"" + apiCode + "\"" + data + (more == null ? "" : "," + more) + "}",
                answer -> answers.add(JSON.parseObject(answer)));
        // Runs whatever the handler posted to the main thread, so screen starts and preference
        // writes are done when send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls at most 100 times at 50 ms, about five seconds, and idles the looper each round so
     * answers posted back from background work get delivered. It then demands exactly one answer,
     * so a missing or doubled answer fails here.
     */
    private JSONObject awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    /**
     * Takes the next intent started with startActivity (not for result) and checks its target
     * class; if nothing was started the intent is null and the test errors.
     */
    private Intent started(Class<? extends Activity> screen) {
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The apiData shape the map calls read: a latitude key and a longitude key.
     */
    private static Map<String, Double> point(double latitude, double longitude) {
        return Map.of("latitude", latitude, "longitude", longitude);
    }

    @Test
    public void locationAnswersOneFixWithItsAddress() throws Exception {
        // The location answer arrives asynchronously, so it is awaited rather than read right
        // after send.
        send("LOCATION", null, null);
        JSONObject answer = awaitAnswer();
        assertEquals(200, answer.getIntValue("status"));
        JSONObject fix = answer.getJSONObject("responseData");
        // Coordinates are compared as strings, so responseData carries them in this textual form;
        // city and address are only checked for presence.
        assertEquals("30.502", fix.getString("latitude"));
        assertEquals("114.169", fix.getString("longitude"));
        assertNotNull(fix.getString("city"));
        assertNotNull(fix.getString("formattedAddress"));
    }

    @Test
    public void navigateAndCarOpenTheRoutePage() {
        // These calls send no answer; the check is the end point of the last route parameters
        // AmapNaviPage received.
        send("NAVIGATE", point(30.6, 114.3), null);
        assertEquals(new LatLng(30.6, 114.3), AmapNaviPage.getInstance().getLastParams().getEnd().getCoordinate());
        // CAR sent after NAVIGATE must replace those last parameters with its own point.
        send("CAR", point(30.55, 114.25), null);
        assertEquals(new LatLng(30.55, 114.25), AmapNaviPage.getInstance().getLastParams().getEnd().getCoordinate());
    }

    @Test
    public void versionAnswersTheAppVersion() throws Exception {
        send("VERSION", null, null);
        JSONObject answer = awaitAnswer();
        assertEquals(200, answer.getIntValue("status"));
        // Compared with PackageHelper's value rather than a literal, so the test follows the
        // build's version.
        assertEquals(PackageHelper.getVersionName(), answer.getString("responseData"));
    }

    @Test
    public void urlOpensTheWebScreenAndItsReturnReachesThePage() {
        // needShare 1 must come out as isShare() true, and description as the share description.
        send("URL", Map.of("title", "保养", "url", "https://example.com/care", "needShare", 1, "description", "说明"), null);
        ShadowActivity.IntentForResult forResult = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Constants.INSTANCE.getCALL_NOTI_UI(), forResult.requestCode);
        SkipBean sb = forResult.intent.getParcelableExtra(Constants.INSTANCE.getSKIP_URL());
        assertEquals("https://example.com/care", sb.getUrl());
        assertTrue(sb.isShare());
        assertEquals("说明", sb.getShareDescr());

        // Builds the web screen from the very intent the page sent, finishes it, and returns its
        // result to the page, which must then call _handle("RETURN" ...) through the bridge web
        // view.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, forResult.intent).setup().get();
        web.finish();
        shadowOf(page).receiveResult(forResult.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        String js = shadowOf(page.getMBridgeWebView()).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("_handle(\"RETURN\""));
    }

    @Test
    public void dbWritesReadsAndRemovesPreferences() throws Exception {
        // An apiList entry has type 0, which writes value under key; the answer is only a 200
        // status.
        send("DB", "", "\"apiList\":[{\"key\":\"carNo\",\"value\":\"鄂A12345\",\"type\":0}]");
        assertEquals(200, awaitAnswer().getIntValue("status"));
        assertEquals("鄂A12345", PreferenceManager.INSTANCE.getString("carNo"));
        // Cleared because awaitAnswer expects exactly one answer per exchange.
        answers.clear();
        // Entries run in list order: type 1 reads carNo into responseData[0] while the value still
        // exists, then type 2 removes it, after which getString gives an empty string.
        send("DB", "", "\"apiList\":[{\"key\":\"carNo\",\"type\":1},{\"key\":\"carNo\",\"type\":2}]");
        JSONObject answer = awaitAnswer();
        assertEquals("鄂A12345", answer.getJSONArray("responseData").getJSONObject(0).getString("value"));
        assertEquals("", PreferenceManager.INSTANCE.getString("carNo"));
    }

    @Test
    public void mapRangeTripAndMessageOpenTheirScreens() {
        send("MAP", point(30.6, 114.3), null);
        // MAP starts AMapNavigate with a LatLngEntity under "latlng".
        LatLngEntity latlng = (LatLngEntity) started(AMapNavigate.class).getSerializableExtra("latlng");
        assertEquals(30.6, latlng.getLatitude(), 0);

        // RANGE starts AGeoFence for a result, passes vin as an extra and stores token in the
        // preferences as a side effect.
        send("RANGE", Map.of("token", "tk-1", "vin", "VIN0001", "id", "7"), null);
        ShadowActivity.IntentForResult fence = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(AGeoFence.class.getName(), fence.intent.getComponent().getClassName());
        assertEquals("VIN0001", fence.intent.getStringExtra("vin"));
        assertEquals("tk-1", PreferenceManager.INSTANCE.getString("token"));

        send("TRIP", Map.of("id", "trip-9", "vin", "VIN0001"), null);
        // TRIP hands the trip to AmapTrace as a XiangQingBean under "args".
        XiangQingBean trip = started(AmapTrace.class).getParcelableExtra("args");
        assertEquals("trip-9", trip.id);

        // TOMESSAGE takes its URL from the MESSAGE_URL preference, so the preference is set before
        // sending.
        PreferenceManager.INSTANCE.setString(ConfigName.INSTANCE.getMESSAGE_URL(), "file:///data/www/index.html#/message");
        send("TOMESSAGE", null, null);
        ShareBean bean = started(MessageCenterActivity.class).getParcelableExtra("shareBean");
        assertEquals("file:///data/www/index.html#/message", bean.getUrl());
    }

    @Test
    public void imgUploadSendsThePickedFileWithTheToken() throws Exception {
        // IMGUPLOAD finds its upload URL by the config code in App's api list, so the list is
        // pointed at the backend first.
        App.setApiList(List.of(new ApiListBean("XK-PUB-TPSC", backend.url() + "/XK-PUB-TPSC", 1)));
        File photo = new File(page.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        // Each apiList entry names a local file by path; the four-byte file must come back intact
        // from the URL the answer returns.
        send("IMGUPLOAD", Map.of("token", "tk-2"), "\"config\":\"XK-PUB-TPSC\",\"apiList\":[{\"path\":\"" + photo.getPath() + "\"}]");
        JSONObject answer = awaitAnswer();
        assertEquals(200, answer.getIntValue("status"));
        String url = answer.getJSONObject("responseData").getJSONArray("body").getString(0);
        // Fetches the first URL in responseData.body to check that the backend stored exactly the
        // uploaded bytes.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3, 4}, in.readAllBytes());
        }
        // The backend records the token of each upload in its bridge.owners map, so the apiData
        // token must reach the upload request.
        assertTrue(((Map<?, ?>) backend.state.get("bridge.owners")).containsValue("tk-2"));
    }

    @Test
    public void aFailedUploadAnswers400WithTheErrorText() throws Exception {
        // With no api list entry for the config there is no URL, and the call answers 400 with the
        // error text instead of attempting an upload.
        App.setApiList(new ArrayList<>());
        send("IMGUPLOAD", Map.of("token", "tk-2"), "\"config\":\"XK-PUB-TPSC\",\"apiList\":[]");
        JSONObject answer = awaitAnswer();
        assertEquals(400, answer.getIntValue("status"));
        assertEquals("Url格式错误", answer.getString("responseData"));

        // the server refuses the upload
        answers.clear();
        // A URL that exists but points at a path the backend refuses must also answer 400, with
        // error text that names the path.
        App.setApiList(List.of(new ApiListBean("XK-PUB-TPSC", backend.url() + "/no-upload", 1)));
        send("IMGUPLOAD", Map.of("token", "tk-2"), "\"config\":\"XK-PUB-TPSC\",\"apiList\":[]");
        answer = awaitAnswer();
        assertEquals(400, answer.getIntValue("status"));
        assertTrue(answer.getString("responseData"), answer.getString("responseData").contains("/no-upload"));
    }

    @Test
    public void scanResultIsAnsweredToThePage() throws Exception {
        send("SCAN", null, null);
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        // SCAN starts CaptureActivity for a result with this request code, and the scan result is
        // answered only once that result comes back.
        assertEquals(61680, scan.requestCode);
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.EXTRA_SCAN_RESULT, "VIN0001"));
        JSONObject answer = awaitAnswer();
        assertEquals(200, answer.getIntValue("status"));
        assertEquals("VIN0001", answer.getString("responseData"));
    }

    @Test
    public void photoPickedFromTheGalleryIsAnsweredWithItsPath() throws Exception {
        // PHOTO first shows a chooser dialog; clicking its negative button opens the gallery
        // picker, an ACTION_GET_CONTENT intent.
        send("PHOTO", Map.of("max", 0, "needCut", false), null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult gallery = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File picked = new File(page.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), new byte[]{9});
        // The picked file's URI goes back as the result; with needCut false the answer follows
        // straight away and carries the file path in responseData[0].path.
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        JSONObject answer = awaitAnswer();
        assertEquals(picked.getPath(), answer.getJSONArray("responseData").getJSONObject(0).getString("path"));
    }

    @Test
    public void shareRequestIsServedByItsTarget() {
        // Scene "copy" puts title, a colon, description and url on the clipboard, with nothing
        // between description and url, as the expected text shows.
        send("SHARE", Map.of("scene", "copy", "title", "保养", "description", "说明", "url", "https://example.com/care"), null);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("保养:说明https://example.com/care", clipboard.getText().toString());
    }
}
