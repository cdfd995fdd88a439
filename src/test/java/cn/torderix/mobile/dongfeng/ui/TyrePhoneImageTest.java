/*
 * Exercises the tyre web page, the phone screen and the image list against the local Backend and
 * against content providers that serve fixed rows. setUp starts the backend and stores the user
 * name and phone that the tyre page must pass to its script. Each phone or image test registers a
 * provider under the authority its screen queries, then checks the list rows and the intent that a
 * tap starts. The tyre tests switch the static MyApplication.IS_LOGIN on and switch it back in
 * finally, so the other tests stay logged out.
 */
package cn.torderix.mobile.dongfeng.ui;

import static cn.torderix.mobile.dongfeng.ui.OldScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.ui.callphone.view.PhoneActivity;
import cn.torderix.mobile.dongfeng.ui.image.ImageActivity;
import cn.torderix.mobile.dongfeng.ui.luntai.LuntaiActivity;

@RunWith(RobolectricTestRunner.class)
public class TyrePhoneImageTest {

    @Before
    public void setUp() throws Exception {
        Backend.start(0);
        MyApplication.getInstance().getDataPreferences().setUserName("tyre_user");
        MyApplication.getInstance().getDataPreferences().setPhone("13900139000");
    }

    @Test
    public void tyrePageHandsTheCarDataToItsScriptWhenLoaded() {
        MyApplication.IS_LOGIN = true;
        try {
            LuntaiActivity tyre = Robolectric.buildActivity(LuntaiActivity.class).setup().get();
            WebView web = tyre.findViewById(R.id.wv_main);
            ShadowWebView shadow = shadowOf(web);
            // mailuntai is the name under which the page reaches the activity's Java object.
            assertNotNull(shadow.getJavascriptInterface("mailuntai"));
            // the page can call only what carries @JavascriptInterface
            assertEquals(2, java.util.Arrays.stream(shadow.getJavascriptInterface("mailuntai").getClass().getDeclaredMethods())
                    .filter(m -> m.isAnnotationPresent(android.webkit.JavascriptInterface.class)).count());
            // carInfo is a private field read by reflection; once the car data has come back, it
            // is no longer an empty string.
            until(() -> !"".equals(ReflectionHelpers.getField(tyre, "carInfo")));
            // Reporting 100% progress is what makes the activity load its javascript: URL, which
            // then becomes the last loaded URL.
            shadow.getWebChromeClient().onProgressChanged(web, 100);
            String script = shadow.getLastLoadedUrl();
            assertTrue(script, script.startsWith("javascript:getFromAndroid('"));
            assertTrue(script, script.contains("\"username\":\"tyre_user\"") && script.contains("\"mobile\":\"13900139000\"")
                    && script.contains("\"type\":\"东风小康_风光580_1.5T 手动豪华型\""));
        } finally {
            MyApplication.IS_LOGIN = false;
        }
    }

    @Test
    public void tyrePageWithoutCarDataStillEndsItsProgressAndHandsTheUser() {
        Backend backend = Backend.get();
        // The normal carBase handler is kept so that finally can restore it after the 500 answer.
        Backend.Handler car = backend.handler("carBase");
        backend.code("carBase", r -> Backend.Response.status(500, "busy"));
        MyApplication.IS_LOGIN = true;
        try {
            LuntaiActivity tyre = Robolectric.buildActivity(LuntaiActivity.class).setup().get();
            until(() -> "网络不稳定，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
            WebView web = tyre.findViewById(R.id.wv_main);
            shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
            // Even without car data, the progress bar is hidden and the script still carries the
            // user name.
            assertEquals(android.view.View.INVISIBLE, tyre.findViewById(R.id.pb_webview).getVisibility());
            assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"username\":\"tyre_user\""));
        } finally {
            MyApplication.IS_LOGIN = false;
            backend.code("carBase", car);
        }
    }

    /**
     * The phone's contacts (张三 starred, 李四) and call log (an older and a newer call): rows of name, number,
     * date, starred, filtered by a "starred" selection and sorted newest first for an order "... DESC".
     */
    public static class PhoneProvider extends MediaProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row holds name, number, date and starred. Call log rows have no name and dates
            // 1000 and 2000. Contact rows are starred 1 for 张三 and 0 for 李四.
            Object[][] rows = CallLog.AUTHORITY.equals(uri.getAuthority())
                    ? new Object[][] {{null, "13900000001", 1000L, 0}, {null, "13900000002", 2000L, 0}}
                    : new Object[][] {{"张三", "13800000001", 0L, 1}, {"李四", "13800000002", 0L, 0}};
            List<Object[]> kept = new ArrayList<>();
            for (Object[] r : rows) {
                // A selection mentioning starred keeps rows whose starred value as text equals the
                // first argument, so "1" keeps only 张三. Any other selection keeps every row.
                if (selection == null || !selection.contains("starred") || String.valueOf(r[3]).equals(args[0])) {
                    kept.add(r);
                }
            }
            // For DESC the call log comes back as 13900000002 (2000), then 13900000001 (1000). The
            // equal contact dates keep their order, since List.sort is stable.
            if (order != null && order.contains("DESC")) {
                kept.sort((x, y) -> Long.compare((Long) y[2], (Long) x[2]));
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] r : kept) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A column whose name contains "name" gets the name, and every other column
                    // gets the number, so date and starred are never returned as themselves.
                    row[i] = projection[i].contains("name") ? r[0] : r[1];
                }
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    @Test
    public void phoneTabsListContactsCallsAndFavourites_aTapOrTheDialCallsTheNumber() {
        // One instance is created for each authority, and query tells them apart by the URI's
        // authority.
        for (String authority : new String[] {ContactsContract.AUTHORITY, CallLog.AUTHORITY}) {
            ProviderInfo info = new ProviderInfo();
            info.authority = authority;
            Robolectric.buildContentProvider(PhoneProvider.class).create(info);
        }
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        // Each entry is a tab button followed by the texts its list must show in order, so the
        // list holds tab.length - 1 items.
        Object[][] tabs = {{R.id.rb_contact, "张三  13800000001", "李四  13800000002"},
                {R.id.rb_record, "13900000002", "13900000001"}, {R.id.rb_shoucang, "张三  13800000001"}};
        for (Object[] tab : tabs) {
            phone.findViewById((Integer) tab[0]).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ListView list = phone.findViewById(R.id.lv_phone);
            assertEquals(tab.length - 1, list.getAdapter().getCount());
            for (int i = 1; i < tab.length; i++) {
                assertEquals(tab[i], list.getAdapter().getItem(i - 1));
                list.performItemClick(null, i - 1, i - 1);
                Intent call = shadowOf(phone).getNextStartedActivity();
                assertEquals(Intent.ACTION_CALL, call.getAction());
                // The dialled number must be the tail of the tapped entry's text.
                assertTrue(((String) tab[i]).endsWith(call.getData().getSchemeSpecificPart()));
            }
        }
        phone.findViewById(R.id.rb_keyboard).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With the number field still empty, the call button starts nothing.
        phone.findViewById(R.id.bt_call).performClick();
        assertNull(shadowOf(phone).getNextStartedActivity());
        ((EditText) phone.findViewById(R.id.et_phone_number)).setText("10086");
        phone.findViewById(R.id.bt_call).performClick();
        assertEquals("tel:10086", shadowOf(phone).getNextStartedActivity().getData().toString());
    }

    /** The phone's media store, holding two images. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row has two values, so this works only for a two-column projection, since
            // MatrixCursor.addRow rejects any other length.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"/sdcard/DCIM/a.jpg", "a.jpg"});
            cursor.addRow(new Object[] {"/sdcard/DCIM/b.jpg", "b.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void imageListShowsTheLocalImagesAndOpensOne() {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaProvider.class).create(info);
        ImageActivity images = Robolectric.buildActivity(ImageActivity.class).setup().get();
        ListView list = images.findViewById(R.id.lv_imgs);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is b.jpg, which opens as a file URI built from its stored path.
        list.performItemClick(null, 1, 1);
        assertEquals("file:///sdcard/DCIM/b.jpg",
                shadowOf(images).getNextStartedActivity().getData().toString());
    }
}
