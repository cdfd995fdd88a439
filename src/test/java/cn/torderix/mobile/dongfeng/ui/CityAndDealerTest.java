/*
 * Drives the city picker (AddCityActivity) and the dealer screen (AgencyActivity) under
 * Robolectric against a fresh Backend, with a fixed location held both in a system property and in
 * App's static coordinates. Picker tests type or tap, then check the result the picker finishes
 * with through assertPicked. Dealer tests wait with OldScreens.until, which advances the main
 * looper in 20 ms steps for up to 10 s, until the count of data rows reaches a value. The last
 * test swaps the backend's "agent" handler for a failing one, then reads the backend's request log
 * to see which city code each search sent.
 */
package cn.torderix.mobile.dongfeng.ui;

import static cn.torderix.mobile.dongfeng.ui.OldScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import com.alibaba.fastjson.JSON;
import cn.torderix.mobile.dongfeng.App;
import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.ui.agency.AgencyActivity;

@RunWith(RobolectricTestRunner.class)
public class CityAndDealerTest {

    @Before
    public void setUp() throws Exception {
        // The returned Backend is not kept here; the last test reaches the same instance again
        // through Backend.get().
        Backend.start(0);
        MyApplication.getInstance().getDataPreferences().setUserName("dealer_user");
        // the location setting: Wuhan
        System.setProperty("dongfeng.location", "30.5928,114.3055");
        // The location goes into both the property and App's fields because tearDown clears both;
        // App's statics outlive this test instance and would otherwise carry this point into later
        // tests.
        App.latitude = 30.5928;
        App.longitude = 114.3055;
    }

    @After
    public void tearDown() {
        System.clearProperty("dongfeng.location");
        App.latitude = 0;
        App.longitude = 0;
    }

    /**
     * A successful pick ends the picker: it must be finishing, with result code 101 and the city's
     * name and code in the checked_city and checked_city_code extras.
     */
    private static void assertPicked(AddCityActivity picker, String name, String code) {
        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(101, shadow.getResultCode());
        assertEquals(name, shadow.getResultIntent().getStringExtra("checked_city"));
        assertEquals(code, shadow.getResultIntent().getStringExtra("checked_city_code"));
    }

    @Test
    public void cityPickerFindsATypedCityAndReturnsItsCode() {
        // setup() runs create through resume, so the views exist before text is typed into them.
        AddCityActivity picker = Robolectric.buildActivity(AddCityActivity.class).setup().get();
        ((AutoCompleteTextView) picker.findViewById(R.id.auto_text)).setText("wuhan 武汉市");
        // The typed text has the form of a suggestion entry (pinyin key, space, Chinese name);
        // with that form one search click finishes the picker at once, with no waiting.
        picker.findViewById(R.id.iv_search_city).performClick();
        assertPicked(picker, "武汉市", "420100");
    }

    @Test
    public void cityPickerListsTheMunicipalities() {
        AddCityActivity picker = Robolectric.buildActivity(AddCityActivity.class).setup().get();
        AutoCompleteTextView input = picker.findViewById(R.id.auto_text);
        input.setText("beijing");
        // AutoCompleteTextView filters off the click path, so the test waits for the adapter to
        // fill; its first entry has the same pinyin-space-name form the search button accepts.
        until(() -> input.getAdapter().getCount() > 0);
        assertEquals("beijing 北京市", input.getAdapter().getItem(0));
    }

    @Test
    public void cityPickerTellsSameNamedDistrictsApartByParentAndRefusesFreeText() {
        AddCityActivity picker = Robolectric.buildActivity(AddCityActivity.class).setup().get();
        AutoCompleteTextView input = picker.findViewById(R.id.auto_text);
        input.setText("武汉");
        picker.findViewById(R.id.iv_search_city).performClick();
        // A bare name that is not a full suggestion entry is refused with a toast and the picker
        // stays open for another try.
        assertEquals("输入有误，请选择正确的城市", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        // Districts sharing a name carry "-parent city" in their entry; the returned name drops
        // that suffix while the code is the one for the district under that parent.
        input.setText("chaoyang 朝阳区-长春市");
        picker.findViewById(R.id.iv_search_city).performClick();
        assertPicked(picker, "朝阳区", "220104");
    }

    @Test
    public void cityPickerLocatesTheCurrentCityAndOffersHotCities() {
        AddCityActivity picker = Robolectric.buildActivity(AddCityActivity.class).setup().get();
        GridView grid = picker.findViewById(R.id.gridview);
        // Position 0 is the locate cell and the hot cities follow it; tapping it resolves the
        // location from setUp, which completes later, hence until before assertPicked.
        assertEquals("定位", grid.getAdapter().getItem(0));
        assertTrue(grid.getAdapter().getCount() > 1);
        grid.performItemClick(null, 0, 0);
        until(picker::isFinishing);
        assertPicked(picker, "武汉市", "420100");
    }

    /**
     * The adapter count includes header and footer views such as the trailing "more" row clicked
     * below; for example 10 dealers plus one footer give a count of 11 and rows 10.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void dealerSearchStartsInTheLocatedProvinceFiltersByKeywordAndPages() {
        AgencyActivity agency = Robolectric.buildActivity(AgencyActivity.class).setup().get();
        Spinner province = agency.findViewById(R.id.sp_province);
        ListView list = agency.findViewById(R.id.agent_listview);
        // The province spinner must settle on the province of the setUp location before the first
        // page of 10 dealers is checked.
        until(() -> "湖北省".equals(province.getSelectedItem()) && rows(list) > 0);
        assertEquals(10, rows(list));

        // The last adapter position is the footer; building and clicking its view asks for the
        // next page, which brings the list to 14 rows.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        until(() -> rows(list) == 14);

        ((EditText) agency.findViewById(R.id.et_search)).setText("十堰");
        // A keyword search replaces the list rather than appending to it, leaving one match.
        agency.findViewById(R.id.btn_search).performClick();
        until(() -> rows(list) == 1);
    }

    @Test
    public void dealerScreenWithNoAddressFoundClosesItsLoadingDialog() {
        // the geocoder answers while the screen is still being created
        AgencyActivity agency = Robolectric.buildActivity(AgencyActivity.class).create().get();
        // Only create() ran, so the latest dialog is the loading dialog opened during creation.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // A null geocode result, the no-address case, must still dismiss that dialog.
        agency.onGetReverseGeoCodeResult(null);
        assertFalse(loading.isShowing());
    }

    /** The city code of the latest dealer request. */
    private static String sentCityCode(Backend backend, int from) {
        // The log is locked while its sublist view is iterated so it cannot change mid-scan; only
        // entries from index from onward count, the last agent request wins, and null means none
        // was sent yet.
        synchronized (backend.log) {
            String code = null;
            for (Backend.Request r : backend.log.subList(from, backend.log.size())) {
                if ("agent".equals(r.code)) {
                    // cityCode sits inside the JSON string of the data parameter, so each agent
                    // request is parsed.
                    code = JSON.parseObject(r.params.get("data")).getString("cityCode");
                }
            }
            return code;
        }
    }

    @Test
    public void dealerPageThatFailsIsAskedAgain_aClearedKeywordSearchesTheChosenCityAgain() {
        Backend backend = Backend.get();
        AgencyActivity agency = Robolectric.buildActivity(AgencyActivity.class).setup().get();
        Spinner province = agency.findViewById(R.id.sp_province);
        ListView list = agency.findViewById(R.id.agent_listview);
        until(() -> "湖北省".equals(province.getSelectedItem()) && rows(list) == 10);
        TextView more = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // The original handler is kept so the finally block puts it back even if the wait times
        // out; otherwise every later agent request would keep failing.
        Backend.Handler agent = backend.handler("agent");
        backend.code("agent", r -> Backend.Response.status(500, "busy"));
        try {
            more.performClick();
            // After the failed page the footer text returns to 加载更多, so the same view can ask
            // again.
            until(() -> "加载更多".equals(more.getText().toString()));
        } finally {
            backend.code("agent", agent);
        }
        // With the handler restored the same footer click succeeds and adds the 4 further rows.
        more.performClick();
        until(() -> rows(list) == 14);

        Spinner city = agency.findViewById(R.id.sp_city);
        // Choosing 十堰市 in the city spinner reloads the list for that city, which has one dealer.
        for (int i = 0; i < city.getCount(); i++) {
            if ("十堰市".equals(city.getItemAtPosition(i))) {
                city.setSelection(i);
            }
        }
        until(() -> rows(list) == 1);
        EditText keyword = agency.findViewById(R.id.et_search);
        String[] sent = new String[2];
        // Round 0 searches with a keyword and round 1 with it cleared; each records the log size
        // first so sentCityCode sees only that click's requests.
        for (int i = 0; i < 2; i++) {
            keyword.setText(i == 0 ? "东风" : "");
            int from = backend.log.size();
            agency.findViewById(R.id.btn_search).performClick();
            until(() -> sentCityCode(backend, from) != null);
            sent[i] = sentCityCode(backend, from);
        }
        // A keyword search sends an empty cityCode; clearing the keyword sends the chosen city's
        // code again.
        assertEquals("", sent[0]);
        assertEquals("420300", sent[1]);
    }
}
