/*
 * Runs the account screens against the local Backend and reads what they sent out of backend.state
 * and backend.log. The screens covered are summary, basic information, 4S shops, avatar, car
 * binding, insurance, about, version check and feedback. Each test gets its own user name, so
 * records keyed by user hold only that test's data. Most tests build a screen and wait with until
 * for its server data. They then act on the views and check both the server-side record and what a
 * freshly built screen shows.
 */
package cn.torderix.mobile.dongfeng.ui.account;

import static cn.torderix.mobile.dongfeng.ui.OldScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.Backend;
import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.ui.login.BindCarActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private Backend backend;
    private String user;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(0);
        // nanoTime makes the name differ between tests, keeping backend records under separate
        // keys.
        user = "u" + System.nanoTime();
        MyApplication.getInstance().getDataPreferences().setUserName(user);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Casts the named backend.state entry to a map keyed by user; the caller picks T, as in
     * this.<JSONObject>state(...).
     */
    @SuppressWarnings("unchecked")
    private <T> Map<String, T> state(String name) {
        return (Map<String, T>) backend.state.get(name);
    }

    @Test
    public void summaryShowsServerDataAndReloadsAfterBasicInformationIsSaved() throws Exception {
        // The summary stays open while the basic information is saved, so its later change shows
        // that it reloads.
        ActivityController<InformationActivity> summary = Robolectric.buildActivity(InformationActivity.class).setup();
        InformationActivity info = summary.get();
        until(() -> text(info, R.id.user_car_msg).equals("风光580"));

        BasicInformationActivity basic = Robolectric.buildActivity(BasicInformationActivity.class).setup().get();
        // Waits for the business list to load from the server before the form is filled.
        until(() -> basic.findViewById(R.id.base_sp_business) != null
                && ((android.widget.Spinner) basic.findViewById(R.id.base_sp_business)).getCount() > 1);
        ((EditText) basic.findViewById(R.id.base_information_name)).setText("张三");
        ((EditText) basic.findViewById(R.id.base_mobile)).setText("13800138000");
        basic.findViewById(R.id.base_male).performClick();
        basic.findViewById(R.id.bt_save).performClick();

        until(() -> text(info, R.id.user_name).equals("张三"));
        assertEquals("13800138000", text(info, R.id.user_mobile));
        assertEquals("男", ((JSONObject) state("old.accounts").get(user)).getString("sex"));
        assertEquals("13800138000", MyApplication.getInstance().getDataPreferences().getPhone());
    }

    @Test
    public void basicInformationRefusesAPhoneNumberThatIsNot11Digits() throws Exception {
        BasicInformationActivity basic = Robolectric.buildActivity(BasicInformationActivity.class).setup().get();
        until(() -> ((android.widget.Spinner) basic.findViewById(R.id.base_sp_business)).getCount() > 1);
        EditText mobile = basic.findViewById(R.id.base_mobile);
        // Seven digits, four short of the required 11.
        mobile.setText("1380013");
        basic.findViewById(R.id.bt_save).performClick();
        assertEquals("请输入正确的手机号", String.valueOf(mobile.getError()));
        // The server record either does not exist or does not hold the short number.
        assertFalse(state("old.accounts").containsKey(user) && "1380013".equals(
                ((JSONObject) state("old.accounts").get(user)).getString("phoneNum")));
    }

    @Test
    public void aShopChosenAsMy4SShopShowsInTheSummary() {
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        until(() -> text(info, R.id.user_car_msg).equals("风光580"));
        info.findViewById(R.id.user_fours_msg).performClick();
        // Robolectric only records this start, so a separate instance of the shop list is built
        // below.
        assertEquals(Most4SShopActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        Most4SShopActivity shops = Robolectric.buildActivity(Most4SShopActivity.class).setup().get();
        ListView list = shops.findViewById(R.id.shop_listview);
        // After the backend's twelve shops load, tapping position 2 must finish the list and
        // update the open summary.
        until(() -> list.getAdapter().getCount() == 12);
        list.performItemClick(null, 2, 2);
        until(shops::isFinishing);
        until(() -> text(info, R.id.user_fours_msg).equals("武汉东风小康汉阳店"));
    }

    @Test
    public void croppedAvatarIsUploadedAndItsUrlKept_eachUploadHasItsOwnUrl() {
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        // A 20x20 bitmap in the data extra, returned under request code 3, is the cropped-avatar
        // result.
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        info.onActivityResult(3, Activity.RESULT_OK, cropped);
        until(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        String first = MyApplication.getInstance().getDataPreferences().getUrl();
        assertTrue(first, first.contains("/xk/avatar/" + user + "-"));

        // the second open shows the picture from the cache
        java.io.File cache = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "web_image_cache");
        // Waits until the first avatar is in the image cache, so the next summary can load it from
        // there.
        until(() -> cache.list() != null && cache.list().length > 0);
        InformationActivity again = Robolectric.buildActivity(InformationActivity.class).setup().get();
        // Reset so that the wait below needs a new success toast, not the first one.
        ShadowToast.reset();
        again.onActivityResult(3, Activity.RESULT_OK, cropped);
        until(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(first.equals(MyApplication.getInstance().getDataPreferences().getUrl()));
    }

    @Test
    public void theCarRowBindsACarForTheLoggedInUser_theSummaryShowsIt() {
        JSONObject registered = new JSONObject();
        registered.put("username", user);
        registered.put("password", "pw");
        // The user must exist in account.users for the binding to be accepted.
        this.<JSONObject>state("account.users").put(user, registered);
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        info.findViewById(R.id.user_car_msg).performClick();
        BindCarActivity bind = Robolectric.buildActivity(BindCarActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // The configuration spinner gets an adapter once its choices have loaded.
        until(() -> ((android.widget.Spinner) bind.findViewById(R.id.car_configuration)).getAdapter() != null);
        ((EditText) bind.findViewById(R.id.car_plate_num)).setText("A12345");
        ((EditText) bind.findViewById(R.id.car_shelf_number)).setText("LVVDB11B7654321");
        bind.findViewById(R.id.bt_save).performClick();
        until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("LVVDB11B7654321", this.<JSONObject>state("account.cars").get(user).getString("vin"));

        InformationActivity reopened = Robolectric.buildActivity(InformationActivity.class).setup().get();
        until(() -> text(reopened, R.id.user_car_msg).equals("SUV 580"));
    }

    @Test
    public void aSavedBusinessIsShownAgainOnReopening() {
        BasicInformationActivity basic = Robolectric.buildActivity(BasicInformationActivity.class).setup().get();
        android.widget.Spinner business = basic.findViewById(R.id.base_sp_business);
        until(() -> business.getCount() > 3);
        // Idling lets the spinner's selection callback run before the form is saved.
        business.setSelection(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) basic.findViewById(R.id.base_information_name)).setText("张三");
        ((EditText) basic.findViewById(R.id.base_mobile)).setText("13800138000");
        basic.findViewById(R.id.bt_save).performClick();
        until(() -> state("old.accounts").containsKey(user) && "张三".equals(((JSONObject) state("old.accounts").get(user)).getString("name")));

        BasicInformationActivity again = Robolectric.buildActivity(BasicInformationActivity.class).setup().get();
        android.widget.Spinner shown = again.findViewById(R.id.base_sp_business);
        until(() -> "信息技术".equals(String.valueOf(shown.getSelectedItem())));
    }

    @Test
    public void insuranceFormSavesItsItemsAndDatesAndShowsThemAgain() {
        InsuranceInformationActivity form = Robolectric.buildActivity(InsuranceInformationActivity.class).setup().get();
        // Waits for the form's own insurance request for this user, so the server data is loaded
        // before the fields change.
        until(() -> backend.log.stream().anyMatch(r -> "insurance".equals(r.code) && r.text().contains(user)));
        ((EditText) form.findViewById(R.id.insurance_name)).setText("平安保险");
        ((EditText) form.findViewById(R.id.policy_date_start)).setText("2026-01-01");
        ((EditText) form.findViewById(R.id.policy_date_end)).setText("2026-12-31");
        form.findViewById(R.id.check_item2).performClick();
        form.findViewById(R.id.check_item4).performClick();
        form.findViewById(R.id.bt_new_save).performClick();
        until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject saved = (JSONObject) state("old.insurances").get(user);
        // The item strings asserted in these tests fit a base item 2 that is always sent, plus k+1
        // for each checked check_item k. Here item2 and item4 give 2,3,5.
        assertEquals("2,3,5", saved.getString("items"));

        InsuranceInformationActivity again = Robolectric.buildActivity(InsuranceInformationActivity.class).setup().get();
        until(() -> text(again, R.id.insurance_name).equals("平安保险"));
        assertEquals("2026-12-31", text(again, R.id.policy_date_end));
        assertTrue(((CheckBox) again.findViewById(R.id.check_item2)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.check_item3)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.check_item4)).isChecked());
    }

    @Test
    public void insuranceAllThenOneOffSendsTheRemainingItems() {
        InsuranceInformationActivity form = Robolectric.buildActivity(InsuranceInformationActivity.class).setup().get();
        until(() -> backend.log.stream().anyMatch(r -> "insurance".equals(r.code) && r.text().contains(user)));
        form.findViewById(R.id.check_all).performClick();
        form.findViewById(R.id.check_item3).performClick();
        // Clearing one item also clears the all box.
        assertFalse(((CheckBox) form.findViewById(R.id.check_all)).isChecked());
        form.findViewById(R.id.bt_new_save).performClick();
        until(() -> state("old.insurances").containsKey(user));
        // Every item is present except 4, the value of the cleared check_item3.
        assertEquals("2,3,5,6,7,8,9", ((JSONObject) state("old.insurances").get(user)).getString("items"));
    }

    @Test
    public void insuranceWithNoItemsOnTheServerStillSendsTheBaseItem() {
        // The stored record has an empty items string and zero dates.
        state("old.insurances").put(user, JSONObject.parseObject("{\"name\":\"人保\",\"items\":\"\",\"date\":0,\"dateEnd\":0}"));
        InsuranceInformationActivity form = Robolectric.buildActivity(InsuranceInformationActivity.class).setup().get();
        until(() -> text(form, R.id.insurance_name).equals("人保"));
        form.findViewById(R.id.check_item2).performClick();
        form.findViewById(R.id.bt_new_save).performClick();
        until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The base item 2 is still sent, followed by 3 for check_item2.
        assertEquals("2,3", ((JSONObject) state("old.insurances").get(user)).getString("items"));
    }

    @Test
    public void aboutAppOpensFeedbackAndTheVersionCheckWhichOffersANewerVersion() {
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        about.findViewById(R.id.set_feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.set_edition).performClick();
        assertEquals(VersionDetectionActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        // A server version of 9.9 makes the check offer an update; finally removes it so it does
        // not reach other tests.
        backend.settings.put("old.version", "9.9");
        try {
            VersionDetectionActivity check = Robolectric.buildActivity(VersionDetectionActivity.class).setup().get();
            until(() -> text(check, R.id.tv_version_new).startsWith("发现新版本：9.9"));
            assertEquals(android.view.View.VISIBLE, check.findViewById(R.id.bt_update).getVisibility());
        } finally {
            backend.settings.remove("old.version");
        }
    }

    @Test
    public void feedbackUnderFiveCharactersIsRefusedAndALongerOneIsSent() {
        ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class).setup();
        FeedBackActivity feedback = controller.get();
        EditText message = feedback.findViewById(R.id.feedback_message);
        Button save = feedback.findViewById(R.id.bt_save);
        int before = backend.log.size();
        // Six characters with the spaces but two without, so the five-character rule must be
        // applied to trimmed text.
        message.setText("  太慢  ");
        save.performClick();
        assertEquals("提交未成功，反馈意见不能少于5个字，请再次输入！", ShadowToast.getTextOfLatestToast());
        // No feedBack request may appear in the log after the refused attempt.
        assertTrue(backend.log.subList(before, backend.log.size()).stream().noneMatch(r -> "feedBack".equals(r.code)));

        // Eight characters, enough to send; sending then finishes the activity.
        message.setText("导航偶尔定位不准");
        save.performClick();
        until(feedback::isFinishing);
        List<JSONObject> sent = (List<JSONObject>) backend.state.get("old.feedbacks");
        assertNotNull(sent.stream().filter(f -> user.equals(f.getString("username"))
                && "导航偶尔定位不准".equals(f.getString("suggestions"))).findFirst().orElse(null));
    }
}
