/*
 * Drives the account screens end to end under Robolectric against the local test server. Each test
 * starts real activities, types into their fields and clicks. It then waits on the main looper for
 * a toast, a started screen, the saved login flag or the local user row. Tests share only the
 * server's seed accounts, which are reset before each one. The private helpers here wrap typing
 * and clicking and read the saved login flag.
 */
package com.welbelio.linlilinwai.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.welbelio.linlilinwai.AppTestSupport;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.fragment.MyPersonalFragment;
import com.welbelio.linlilinwai.ui.AccountOutActivity;
import com.welbelio.linlilinwai.ui.MainActivity;
import com.welbelio.linlilinwai.ui.login.LoginActivity;
import com.welbelio.linlilinwai.ui.login.RegisterActivity;
import com.welbelio.linlilinwai.ui.mine.AboutUIBProtocolActivity;
import com.welbelio.linlilinwai.ui.mine.SystemSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, reset the password, log out, forced log-out and the Mine tab. */
public class LoginTest extends AppTestSupport {

    /**
     * The flag the app keeps in the "account" preferences; false when it was never written.
     */
    private static boolean isLogin() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE).getBoolean("is_login", false);
    }

    private static String classOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Only types and taps; callers wait for the reply themselves.
     */
    private static void submitLogin(LoginActivity login, String phone, String password) {
        type(login, R.id.etPhone, phone);
        type(login, R.id.etPwd, password);
        click(login, R.id.tv_login);
    }

    @Test
    public void logInSavesTheUserAndAWrongPasswordShowsTheServersText() {
        LoginActivity login = start(LoginActivity.class);
        submitLogin(login, "13800000001", "000000");
        // The toast text comes from the server's reply, so waiting on it also waits for the
        // request to finish.
        waitFor(() -> "用户名或密码错误".equals(lastToast()));
        assertFalse(isLogin());

        submitLogin(login, "13800000001", "123456");
        // started waits for the next screen to open and checks that it is MainActivity.
        Intent main = started(login, MainActivity.class);
        assertEquals("Y", main.getStringExtra("refresh"));
        assertTrue(isLogin());
        assertEquals("阳光花园", localUser().getDefault_community_name());
        assertEquals("张伟", localUser().getRealname());
    }

    @Test
    public void aShortPhoneNumberIsRefusedBeforeAnyRequest() {
        LoginActivity login = start(LoginActivity.class);
        submitLogin(login, "1380000", "123456");
        // Seven digits leave the login button disabled. Enabling it by hand reaches the check done
        // on tap, which refuses the number with a toast.
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        login.findViewById(R.id.tv_login).setEnabled(true);
        click(login, R.id.tv_login);
        assertEquals("请输入正确的手机号码", lastToast());
    }

    /** Register (type "0") or reset the password (type "1") with the SMS code the stand-in sent. */
    private Intent registerOrReset(String type, String phone, String password, boolean rightCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("type", type);
        RegisterActivity register = start(RegisterActivity.class, intent);
        type(register, R.id.etPhone, phone);
        click(register, R.id.tv_get_code);
        // Waits until the server has recorded a code for this phone and the get-code label has
        // turned into a countdown.
        waitFor(() -> server.smsCode(phone) != null && text(register, R.id.tv_get_code).endsWith("秒"));
        // A wrong code must differ from the sent one: "000000" is used unless that is the sent
        // code, in which case "111111" is used.
        type(register, R.id.etCode, rightCode ? server.smsCode(phone) : "000000".equals(server.smsCode(phone)) ? "111111" : "000000");
        type(register, R.id.etPwd, password);
        // The last toast before submitting; any later, different toast marks the reply. If the
        // reply repeats the same text, the wait times out.
        String smsToast = lastToast();
        click(register, R.id.tv_register);
        waitFor(() -> !smsToast.equals(lastToast()));
        // Null when the reply started no screen, as happens with a wrong code.
        return shadowOf(register).getNextStartedActivity();
    }

    @Test
    public void registerWithTheSmsCodeThenLogInWithTheNewAccount() {
        assertNull(registerOrReset("0", "13700000009", "abc123", false));
        assertEquals("验证码错误", lastToast());

        Intent back = registerOrReset("0", "13700000009", "abc123", true);
        assertEquals(LoginActivity.class.getName(), classOf(back));
        assertEquals("Y", back.getStringExtra("reload"));
        // A fresh login screen receives the returned intent through newIntent, which is expected
        // to fill in the phone just registered.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.newIntent(back);
        assertEquals("13700000009", text(login.get(), R.id.etPhone));
        type(login.get(), R.id.etPwd, "abc123");
        click(login.get(), R.id.tv_login);
        waitFor(LoginTest::isLogin);
        assertEquals("13700000009", localUser().getPhone());
    }

    @Test
    public void forgottenPasswordIsReplacedAndTheOldOneNoLongerWorks() {
        // Resets the password (type "1") of a seed account; after that the old password is refused
        // and the new one accepted.
        assertEquals(LoginActivity.class.getName(), classOf(registerOrReset("1", "13800000002", "newpass1", true)));
        LoginActivity login = start(LoginActivity.class);
        submitLogin(login, "13800000002", "123456");
        waitFor(() -> "用户名或密码错误".equals(lastToast()));
        submitLogin(login, "13800000002", "newpass1");
        waitFor(LoginTest::isLogin);
        assertEquals("李娜", localUser().getRealname());
    }

    @Test
    public void logOutClearsTheUserAndSignsOutOfTheChatService() {
        login("13900000004", "123456");
        start(MainActivity.class);
        // MainActivity signs in to the chat service after login, and the test waits until it has.
        waitFor(() -> EMClient.getInstance().isLoggedInBefore());
        SystemSettingActivity settings = start(SystemSettingActivity.class);
        // Logging out asks for confirmation in an AlertDialog, and its positive button confirms.
        click(settings, R.id.quite);
        AlertDialog confirm = (AlertDialog) lastDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !EMClient.getInstance().isLoggedInBefore());
        assertFalse(isLogin());
        assertNull(localUser());
        Intent back = nextStarted(settings);
        assertEquals(MainActivity.class.getName(), classOf(back));
        assertEquals("Y", back.getStringExtra("refresh"));
    }

    @Test
    public void signingInElsewhereForcesTheLogOut() {
        login("13800000001", "123456");
        start(MainActivity.class);
        waitFor(() -> EMClient.getInstance().isLoggedInBefore());
        // Simulates the chat service reporting a sign-in on another device. The screen that
        // follows is read from the application's started list rather than from an activity's.
        EMClient.getInstance().notifyDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent out = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountOutActivity.class.getName(), classOf(out));
        assertTrue(out.getBooleanExtra("out", false));
        AccountOutActivity screen = start(AccountOutActivity.class, out);
        AlertDialog dialog = (AlertDialog) lastDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog leads back to MainActivity with the login flag and the local user
        // row cleared.
        started(screen, MainActivity.class);
        assertFalse(isLogin());
        assertNull(localUser());
    }

    /**
     * Taps the Mine tab and returns the fragment placed in fl_container.
     */
    private MyPersonalFragment mineTab(MainActivity main) {
        click(main, R.id.rlMine);
        return (MyPersonalFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void mineTabShowsNameBalanceAndStatusOfEachUser() {
        login("13800000001", "123456");
        MainActivity main = start(MainActivity.class);
        View mine = mineTab(main).getView();
        // Name, balance and status come from the server's reply, so the test waits on the status
        // text first.
        waitFor(() -> "业主(已通过审核)".equals(((TextView) mine.findViewById(R.id.tvStatus)).getText().toString()));
        assertEquals("张伟", ((TextView) mine.findViewById(R.id.tvName)).getText().toString());
        assertEquals("500.00元", ((TextView) mine.findViewById(R.id.tvBalance)).getText().toString());

        // A second login replaces the saved user, and a new MainActivity shows that user's data.
        login("13800000002", "123456");
        MainActivity second = start(MainActivity.class);
        View other = mineTab(second).getView();
        waitFor(() -> "租客(已通过审核)".equals(((TextView) other.findViewById(R.id.tvStatus)).getText().toString()));
        assertEquals("李娜", ((TextView) other.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void avatarTakenWithTheCameraIsUploadedAndKept() {
        // Granting camera and storage first keeps the avatar flow from stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        login("13800000001", "123456");
        MainActivity main = start(MainActivity.class);
        View mine = mineTab(main).getView();
        mine.findViewById(R.id.headImage).performClick();
        Dialog sheet = lastDialog();
        withText(sheet.getWindow().getDecorView(), "拍照").performClick();
        // Waits until the uploaded image's address is written to the local user row.
        waitFor(() -> localUser().getImage_url() != null && !localUser().getImage_url().isEmpty());
        // The server's users row with id 1 must hold the same address, served under its files
        // path.
        Map<String, Object> user = server.db.first("users", "id", 1);
        assertEquals(user.get("image_url"), localUser().getImage_url());
        assertTrue(localUser().getImage_url().startsWith(server.url() + "/files/"));
    }

    @Test
    public void aboutShowsTheVersionName() {
        login("13800000001", "123456");
        SystemSettingActivity settings = start(SystemSettingActivity.class);
        click(settings, R.id.ll_about_uib);
        Activity about = start(AboutUIBProtocolActivity.class, nextStarted(settings));
        // The about screen shows the app's version name after a label.
        assertEquals("版本号：1.4.1", text(about, R.id.versionName));
    }
}
