/*
 * Runs the account screens against the Backend, whose state maps hold users, issued SMS codes and
 * bound cars: register, login, forgotten password, car binding, the agreement screen and the
 * forced update dialog. The public static start and await are shared with other screen tests.
 * start builds an activity through its lifecycle, and await idles the main looper until a
 * condition holds or ten seconds pass. Tests put users straight into the Backend's user map, type
 * into fields and click, then read the next started intent or the latest toast. Changed handlers
 * and settings are put back in finally blocks.
 */
package cn.torderix.mobile.dongfeng.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.app.DataPreferences;
import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.ui.home.MainMenuActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    /**
     * This test's Backend; its state holds the "account.users", "account.smsCodes" and
     * "account.cars" maps the tests read and fill.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(0);
    }

    /**
     * The condition is checked before each idle, so one that already holds returns without running
     * the looper; once the deadline passes the assertion fails with "timed out".
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * setup() drives the activity through create, start, resume and visible, so its views are
     * ready when this returns.
     */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The id must name an EditText, or the cast fails.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @SuppressWarnings("unchecked")
    private Map<String, JSONObject> users() {
        return (Map<String, JSONObject>) backend.state.get("account.users");
    }

    /** A user registered on the server, as registration leaves it. */
    private void registered(String name, String password, String mobile) {
        JSONObject u = new JSONObject();
        u.put("username", name);
        u.put("password", password);
        u.put("mobile", mobile);
        users().put(name, u);
    }

    private Intent next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so the one-element array keeps the
        // value from the check that succeeded.
        Intent[] next = new Intent[1];
        try {
            await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return next[0];
    }

    @Test
    public void registerWithTheIssuedCodeThenLoginLandsOnTheHomeMenu() throws Exception {
        RegisterActivity reg = start(RegisterActivity.class, new Intent());
        type(reg, R.id.newuser_name, "zhang");
        type(reg, R.id.first_pwd, "pw123");
        type(reg, R.id.second_pwd, "pw123");
        type(reg, R.id.newuser_phone, "13800000001");
        // Asking for a code makes the Backend store it under the mobile number, where the test
        // reads it back.
        reg.findViewById(R.id.yanzheng).performClick();
        await(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        @SuppressWarnings("unchecked")
        String code = ((Map<String, String>) backend.state.get("account.smsCodes")).get("13800000001");
        type(reg, R.id.newuser_phone_sms, code);
        reg.findViewById(R.id.cb_agree).performClick();
        reg.findViewById(R.id.zhuce).performClick();
        // A successful registration opens BindCarActivity with the new user name as the userName
        // extra.
        Intent bind = next(reg);
        assertEquals(BindCarActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("zhang", bind.getStringExtra("userName"));

        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.user_name, "zhang");
        type(login, R.id.user_pwd, "pw123");
        login.findViewById(R.id.land).performClick();
        // A successful login opens MainMenuActivity, sets the static IS_LOGIN flag and stores the
        // user name in DataPreferences.
        assertEquals(MainMenuActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(MyApplication.IS_LOGIN);
        assertEquals("zhang", MyApplication.getInstance().getDataPreferences().getUserName());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        registered("li", "right", "13800000002");
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.user_name, "li");
        type(login, R.id.user_pwd, "wrong");
        login.findViewById(R.id.land).performClick();
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unreadableLoginAndRegisterRepliesAreRefused() throws Exception {
        // The current handlers are kept so finally can restore them. Login now answers with an
        // empty JSON object and registration with an HTML page.
        Backend.Handler login = backend.handler("login"), register = backend.handler("regisnewuser");
        backend.code("login", r -> Backend.Response.json(new JSONObject()));
        backend.code("regisnewuser", r -> Backend.Response.bytes("text/html", "<html>busy</html>".getBytes()));
        try {
            LoginActivity screen = start(LoginActivity.class, new Intent());
            type(screen, R.id.user_name, "he");
            type(screen, R.id.user_pwd, "pw");
            screen.findViewById(R.id.land).performClick();
            // An empty login reply gets the same toast as a wrong password, and no screen is
            // started.
            await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(screen).getNextStartedActivity());

            RegisterActivity reg = start(RegisterActivity.class, new Intent());
            type(reg, R.id.newuser_name, "he");
            type(reg, R.id.first_pwd, "pw");
            type(reg, R.id.second_pwd, "pw");
            type(reg, R.id.newuser_phone, "13800000010");
            type(reg, R.id.newuser_phone_sms, "000000");
            reg.findViewById(R.id.cb_agree).performClick();
            reg.findViewById(R.id.zhuce).performClick();
            // An HTML registration reply must end in the failure toast, with no screen started.
            await(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(reg).getNextStartedActivity());
        } finally {
            backend.code("login", login);
            backend.code("regisnewuser", register);
        }
    }

    @Test
    public void forgottenPasswordGoesToTheCodeScreenAndResetsThePassword() throws Exception {
        registered("wang", "old", "13800000003");
        ForgetPwdActivity forget = start(ForgetPwdActivity.class, new Intent());
        type(forget, R.id.ed_yonghuming, "wang");
        type(forget, R.id.ed_shouji, "13800000003");
        // A matching name and mobile open SendCodeActivity with the name as the username extra,
        // and the Backend issues a code for that mobile.
        forget.findViewById(R.id.bt_next).performClick();
        Intent codeScreen = next(forget);
        assertEquals(SendCodeActivity.class.getName(), codeScreen.getComponent().getClassName());
        assertEquals("wang", codeScreen.getStringExtra("username"));

        SendCodeActivity send = start(SendCodeActivity.class, codeScreen);
        @SuppressWarnings("unchecked")
        String code = ((Map<String, String>) backend.state.get("account.smsCodes")).get("13800000003");
        type(send, R.id.ed_code, code);
        type(send, R.id.ed_new_pwd, "new");
        send.findViewById(R.id.bt_ok).performClick();
        assertEquals(LoginActivity.class.getName(), next(send).getComponent().getClassName());
        // The reset is checked on the server's user record, not on the client.
        assertEquals("new", users().get("wang").getString("password"));
    }

    @Test
    public void forgottenPasswordRefusesAMobileOfAnotherUser() throws Exception {
        registered("zhao", "pw", "13800000004");
        ForgetPwdActivity forget = start(ForgetPwdActivity.class, new Intent());
        // A registered mobile with another user's name, and an unknown mobile, each get their own
        // toast.
        type(forget, R.id.ed_yonghuming, "someone");
        type(forget, R.id.ed_shouji, "13800000004");
        forget.findViewById(R.id.bt_next).performClick();
        await(() -> "用户名和手机号不匹配".equals(ShadowToast.getTextOfLatestToast()));
        type(forget, R.id.ed_shouji, "13800000099");
        forget.findViewById(R.id.bt_next).performClick();
        await(() -> "手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bindingACarSavesItOnTheServer() throws Exception {
        registered("sun", "pw", "13800000005");
        BindCarActivity bind = start(BindCarActivity.class, new Intent().putExtra("userName", "sun"));
        Spinner kind = bind.findViewById(R.id.car_kind);
        Spinner config = bind.findViewById(R.id.car_configuration);
        // Both spinners are filled from server replies, so saving waits until they have adapters.
        await(() -> kind.getAdapter() != null && config.getAdapter() != null);
        type(bind, R.id.car_plate_num, "A12345");
        type(bind, R.id.car_shelf_number, "LVVDB11B1234567");
        bind.findViewById(R.id.bt_save).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        @SuppressWarnings("unchecked")
        JSONObject car = ((Map<String, JSONObject>) backend.state.get("account.cars")).get("sun");
        // The saved car number is the typed plate with "京" in front, and the two type ids must be
        // 1 and 101.
        assertEquals("京A12345", car.getString("carNo"));
        assertEquals("1", car.getString("typeId"));
        assertEquals("101", car.getString("carModelTypeId"));
        // After the car is saved the login screen opens.
        assertEquals(LoginActivity.class.getName(), next(bind).getComponent().getClassName());
    }

    @Test
    public void bindingRequiresAFrameNumber() throws Exception {
        registered("qian", "pw", "13800000006");
        BindCarActivity bind = start(BindCarActivity.class, new Intent().putExtra("userName", "qian"));
        // Saving with an empty frame number puts the error on that field.
        bind.findViewById(R.id.bt_save).performClick();
        assertEquals("请输入正确的车架号", ((EditText) bind.findViewById(R.id.car_shelf_number)).getError().toString());
    }

    @Test
    public void registerChecksItsFieldsBeforeAskingTheServer() throws Exception {
        RegisterActivity reg = start(RegisterActivity.class, new Intent());
        type(reg, R.id.newuser_name, "zhou");
        type(reg, R.id.first_pwd, "a");
        type(reg, R.id.second_pwd, "b");
        // A password mismatch is reported before the agreement box is checked.
        reg.findViewById(R.id.zhuce).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.second_pwd, "a");
        reg.findViewById(R.id.zhuce).performClick();
        assertEquals("请勾选同意协议", ShadowToast.getTextOfLatestToast());

        // agreeing on the agreement screen ticks the box
        reg.findViewById(R.id.tv_xieyi).performClick();
        // The agreement screen is started for a result, and its result code and intent are handed
        // back by hand; agreeing must tick the box.
        Intent agreement = shadowOf(reg).getNextStartedActivityForResult().intent;
        XieYiActivity xieyi = start(XieYiActivity.class, agreement);
        xieyi.findViewById(R.id.bt_agree).performClick();
        shadowOf(reg).receiveResult(agreement, shadowOf(xieyi).getResultCode(), shadowOf(xieyi).getResultIntent());
        assertTrue(((android.widget.CheckBox) reg.findViewById(R.id.cb_agree)).isChecked());
        // A seven-digit mobile gets an error on the field instead of a request.
        type(reg, R.id.newuser_phone, "1380000");
        reg.findViewById(R.id.zhuce).performClick();
        assertEquals("11位手机号码", ((EditText) reg.findViewById(R.id.newuser_phone)).getError().toString());

        type(reg, R.id.newuser_phone, "13800000007");
        type(reg, R.id.newuser_phone_sms, "000000");
        reg.findViewById(R.id.zhuce).performClick();
        // A code the Backend never issued is refused, and no user record is created.
        await(() -> "手机没有验证".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(users().get("zhou"));
    }

    @Test
    public void rememberedPasswordIsFilledInAndAutoLoginLogsIn() throws Exception {
        registered("wu", "pw9", "13800000008");
        DataPreferences dp = MyApplication.getInstance().getDataPreferences();
        // Remembered credentials with auto-login off: the password is filled in, and even after
        // idling no screen is started.
        dp.setUserName("wu");
        dp.setUserPassword("pw9");
        dp.setCheck(true);
        LoginActivity remembered = start(LoginActivity.class, new Intent());
        assertEquals("pw9", ((EditText) remembered.findViewById(R.id.user_pwd)).getText().toString());
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(remembered).getNextStartedActivity());

        // With auto-login on, opening the login screen goes straight to the home menu, and the
        // flag stays set.
        dp.setAutoLogin(true);
        LoginActivity auto = start(LoginActivity.class, new Intent());
        assertEquals(MainMenuActivity.class.getName(), next(auto).getComponent().getClassName());
        assertTrue(dp.isAutoLogin());
    }

    @Test
    public void aForcedNewVersionDownloadsTheInstallerOrClosesLogin() throws Exception {
        // IS_LOGIN is static, so it is set here instead of being left from another test.
        MyApplication.IS_LOGIN = false;
        // The Backend announces version 2.0 as forced; finally goes back to 1.0 and removes the
        // force flag.
        backend.settings.put("old.version", "2.0");
        backend.settings.put("old.version.force", "1");
        try {
            LoginActivity login = start(LoginActivity.class, new Intent());
            await(() -> ShadowDialog.getLatestDialog() != null);
            Dialog update = ShadowDialog.getLatestDialog();
            assertEquals("版本 2.0", ((TextView) update.findViewById(R.id.tv_version_describe)).getText().toString());
            // Accepting the update and confirming it must start an ACTION_VIEW intent whose data
            // path ends in "2.0.apk".
            update.findViewById(R.id.yes).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent install = next(login);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertTrue(install.getData().getPath().endsWith("2.0.apk"));

            // Declining a forced update closes the login screen.
            update.findViewById(R.id.no).performClick();
            assertTrue(login.isFinishing());
        } finally {
            backend.settings.put("old.version", "1.0");
            backend.settings.remove("old.version.force");
        }
    }
}
