/*
 * Exercises signing in against the server and the checks on each login form. The flows covered are
 * SMS login creating an account, the SMS code request with its countdown, password login with
 * remembered credentials, refusal of a carrier account, password reset by SMS code, and the update
 * check when the login screen opens. Each test gets a fresh server from setUp. Each asserts the
 * toasts it expects and the state kept in the server store or in SpUtils.
 */
package com.example.androidxtbdcargoowner;

import static com.example.androidxtbdcargoowner.AppHarness.awaitToast;
import static com.example.androidxtbdcargoowner.AppHarness.next;
import static com.example.androidxtbdcargoowner.AppHarness.nextIntent;
import static com.example.androidxtbdcargoowner.AppHarness.press;
import static com.example.androidxtbdcargoowner.AppHarness.start;
import static com.example.androidxtbdcargoowner.AppHarness.tap;
import static com.example.androidxtbdcargoowner.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.androidxtbdcargoowner.ui.login.AccountLoginActivity;
import com.example.androidxtbdcargoowner.ui.login.ForgetPasswordActivity;
import com.example.androidxtbdcargoowner.ui.login.PhoneLoginActivity;
import com.example.androidxtbdcargoowner.ui.main.AppHomeActivity;
import com.example.androidxtbdcargoowner.ui.main.wallet.setpassword.SetAppPasswordActivity;
import com.example.androidxtbdcargoowner.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Account;
import standin.StandInServer;

/** L1-L5: update check, SMS code, SMS login, password login, password reset. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.server();
    }

    @Test
    public void smsLoginRegistersANewShipperAndOpensHome() {
        Intent home = AppHarness.signIn("13900000001");
        assertEquals(AppHomeActivity.class.getName(), home.getComponent().getClassName());
        // a new account is not certified yet: home opens the certification choice
        assertEquals(1, home.getIntExtra("userUpdateFalg", 0));
        Account account = server.store.byMobile("13900000001");
        // the account's password is not made from its mobile number
        assertTrue(!account.password.contains("13900000001"));
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The session is stored under userId, userToken and userUpdateFalg, with the flag saved as
        // the string "1".
        assertEquals(account.id, SpUtils.getString(app, "userId"));
        assertEquals(account.token, SpUtils.getString(app, "userToken"));
        assertEquals("1", SpUtils.getString(app, "userUpdateFalg"));

        // signing in again finds the same account
        AppHarness.signIn("13900000001");
        // The same id shows that a second sign-in does not create a duplicate account.
        assertEquals(account.id, server.store.byMobile("13900000001").id);
    }

    @Test
    public void smsCodeRequestCountsDownAndChecksTheFields() {
        PhoneLoginActivity login = start(PhoneLoginActivity.class);
        // Login is checked before any code is sent: an empty phone is rejected first, then an
        // empty code.
        press(login.findViewById(R.id.user_login_btn));
        awaitToast("手机号不能为空！");
        type(login, R.id.login_user_phone, "13900000002");
        press(login.findViewById(R.id.user_login_btn));
        awaitToast("验证码不能为空！");

        tap(login, R.id.send_message_code);
        awaitToast("短信发送成功");
        TextView send = login.findViewById(R.id.send_message_code);
        // A successful send disables the button and relabels it 重新发送( with a countdown.
        assertTrue(send.getText().toString().startsWith("重新发送("));
        assertTrue(!send.isEnabled());

        // Picks a code that always differs from the one the store issued: 111111 when the issued
        // code is 000000, otherwise 000000.
        type(login, R.id.message_code_ed, "000000".equals(server.store.smsCode("13900000002")) ? "111111" : "000000");
        press(login.findViewById(R.id.user_login_btn));
        awaitToast("验证码错误或已失效");
        // A rejected code leaves no account behind.
        assertNull(server.store.byMobile("13900000002"));
    }

    @Test
    public void passwordLoginChecksFieldsAndRemembersTheAccount() {
        AppHarness.signIn("13900000003");
        // A known password is set here because the password made at SMS signup is not derived from
        // the number.
        server.store.byMobile("13900000003").password = "XTBD13900000003";
        AccountLoginActivity login = start(AccountLoginActivity.class);
        press(login.findViewById(R.id.user_login_btn));
        awaitToast("手机号不能为空！");
        type(login, R.id.login_user_phone, "13900000003");
        press(login.findViewById(R.id.user_login_btn));
        awaitToast("密码不能为空！");
        // Seven characters falls below the 8 to 18 range, so the length is checked before the
        // server answers 密码错误.
        type(login, R.id.password_view_left_password_id, "1234567");
        press(login.findViewById(R.id.user_login_btn));
        awaitToast("密码请控制在8-18之间！");
        type(login, R.id.password_view_left_password_id, "wrongpass1");
        press(login.findViewById(R.id.user_login_btn));
        awaitToast("密码错误");

        type(login, R.id.password_view_left_password_id, "XTBD13900000003");
        press(login.findViewById(R.id.user_login_btn));
        assertEquals(AppHomeActivity.class.getName(), nextIntent(login).getComponent().getClassName());
        // After success the password is saved in SpUtils, and the next login screen prefills both
        // phone and password.
        assertEquals("XTBD13900000003", SpUtils.getString(login, "password"));

        AccountLoginActivity again = start(AccountLoginActivity.class);
        assertEquals("13900000003", ((TextView) again.findViewById(R.id.login_user_phone)).getText().toString());
        assertEquals("XTBD13900000003", ((TextView) again.findViewById(R.id.password_view_left_password_id)).getText().toString());
    }

    @Test
    public void carrierAccountIsRefusedOnTheShipperApp() {
        // The account is made with type 1. Login must answer with the toast and start no activity.
        server.store.addAccount("13900000004", "carrier1234", 1);
        AccountLoginActivity login = start(AccountLoginActivity.class);
        type(login, R.id.login_user_phone, "13900000004");
        type(login, R.id.password_view_left_password_id, "carrier1234");
        press(login.findViewById(R.id.user_login_btn));
        awaitToast("请使用货主端账号进行登录！");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        AppHarness.signIn("13900000005");
        AccountLoginActivity login = start(AccountLoginActivity.class);
        tap(login, R.id.forget_password);
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        // ForgetPasswordActivity has its own forget_password view, and that view leads on to
        // SetAppPasswordActivity.
        tap(forget, R.id.forget_password);
        SetAppPasswordActivity reset = next(forget, SetAppPasswordActivity.class);

        type(reset, R.id.user_phone, "13900000005");
        type(reset, R.id.password_pay, "newpass123");
        type(reset, R.id.re_password_pay, "newpass124");
        tap(reset, R.id.confirm_btn);
        // A mismatch between the two passwords is reported before the code is checked.
        awaitToast("两次输入密码不相同！");

        type(reset, R.id.re_password_pay, "newpass123");
        type(reset, R.id.message_code_ed, "999999");
        tap(reset, R.id.confirm_btn);
        // Before any code is sent, every code is rejected.
        awaitToast("验证码错误或已失效");

        tap(reset, R.id.send_message_code);
        awaitToast("验证码已发送");
        // The code the store issued for this number.
        type(reset, R.id.message_code_ed, server.store.smsCode("13900000005"));
        tap(reset, R.id.confirm_btn);
        awaitToast("密码修改成功");
        assertEquals("newpass123", server.store.byMobile("13900000005").password);
    }

    @Test
    public void newerVersionOnTheServerOpensItsDownloadPage() {
        Activity[] current = new Activity[1];
        // Waiting for the upgrade reply makes sure the check has finished before asserting that
        // nothing was started.
        AppHarness.awaitReply("AppOnlineUpgrade/xtbdAppOnline", () -> current[0] = start(PhoneLoginActivity.class));
        assertNull(shadowOf(current[0]).getNextStartedActivity());
        String version = server.login.versionNumber;
        // Any version other than the server's stored one makes the app open appUrl with
        // ACTION_VIEW. The finally block puts the stored version back for later starts.
        server.login.versionNumber = "123";
        try {
            Activity login = start(PhoneLoginActivity.class);
            Intent update = nextIntent(login);
            assertEquals(Intent.ACTION_VIEW, update.getAction());
            assertEquals(server.login.appUrl, update.getData().toString());
        } finally {
            server.login.versionNumber = version;
        }
    }
}
