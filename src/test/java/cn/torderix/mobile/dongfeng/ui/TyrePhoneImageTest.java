package cn.torderix.mobile.dongfeng.ui;

import static cn.torderix.mobile.dongfeng.ui.OldScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import backend.Backend;
import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.ui.callphone.view.FragmentCall;
import cn.torderix.mobile.dongfeng.ui.callphone.view.FragmentContact;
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
            assertNotNull(shadow.getJavascriptInterface("mailuntai"));
            until(() -> shadow.getWebChromeClient() != null);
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
    public void phoneTabsShowTheirPages() {
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        phone.findViewById(R.id.rb_keyboard).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(phone.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FragmentCall);
        phone.findViewById(R.id.rb_contact).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(phone.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FragmentContact);
    }

    /** The phone's media store, holding two images. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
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
        list.performItemClick(null, 1, 1);
        assertEquals("file:///sdcard/DCIM/b.jpg",
                shadowOf(images).getNextStartedActivity().getData().toString());
    }
}
