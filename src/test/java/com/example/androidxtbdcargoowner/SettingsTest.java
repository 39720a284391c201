/*
 * Drives the settings page, reached from the title icon of the 我的 tab, under Robolectric against
 * the StandInServer. The first test walks each row in turn: cache size and clearing, the
 * do-not-disturb switch and its stored state, the two agreement pages, the version check and the
 * about page. The other two tests contrast logging out with cancelling the account. Logging out
 * clears the session keys but keeps the remembered account and password. Cancelling deletes the
 * account on the server, so the next sign-in registers a new one.
 */
package com.example.androidxtbdcargoowner;

import static com.example.androidxtbdcargoowner.AppHarness.awaitToast;
import static com.example.androidxtbdcargoowner.AppHarness.next;
import static com.example.androidxtbdcargoowner.AppHarness.nextIntent;
import static com.example.androidxtbdcargoowner.AppHarness.press;
import static com.example.androidxtbdcargoowner.AppHarness.start;
import static com.example.androidxtbdcargoowner.AppHarness.text;
import static com.example.androidxtbdcargoowner.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.Switch;

import com.example.androidxtbdcargoowner.ui.login.AccountLoginActivity;
import com.example.androidxtbdcargoowner.ui.login.PhoneLoginActivity;
import com.example.androidxtbdcargoowner.ui.login.WebViewActivity;
import com.example.androidxtbdcargoowner.ui.main.AppHomeActivity;
import com.example.androidxtbdcargoowner.ui.main.setting.AppAboutActivity;
import com.example.androidxtbdcargoowner.ui.main.setting.AppSettingActivity;
import com.example.androidxtbdcargoowner.utils.SpUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.StandInServer;

/** M3: the settings page, opened by the icon of the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.server();
    }

    /** Opens settings from the home screen that a login opened. */
    private static AppSettingActivity settings(Intent home) {
        AppHomeActivity screen = Robolectric.buildActivity(AppHomeActivity.class, home).setup().get();
        // Drops the launches the home screen made by itself, so next() finds the settings page
        // rather than an earlier launch.
        shadowOf(screen).clearNextStartedActivities();
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(3).select();
        // Lets the 我的 tab attach before its title icon is clicked.
        AppHarness.idleFor(100);
        screen.findViewById(R.id.title_right).performClick();
        return next(screen, AppSettingActivity.class);
    }

    @Test
    public void settingsShowCacheSwitchAgreementsVersionAndAbout() throws IOException {
        // A 2048-byte file inside the cache directory gives the page a non-empty cache size, which
        // it shows in KB.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pages/cached.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        AppSettingActivity settings = settings(AppHarness.signIn("13400000301"));
        assertEquals("设置", text(settings, R.id.app_title_text));
        assertTrue(text(settings, R.id.cache_size_text).endsWith("KB"));
        settings.findViewById(R.id.clear_cache_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Cancelling the confirm popup leaves the file in place; only confirming deletes it and
        // resets the size to 0.0B.
        popup.getContentView().findViewById(R.id.cancel_btn).performClick();
        assertTrue(cached.exists());
        settings.findViewById(R.id.clear_cache_layout).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.confirm_btn).performClick();
        assertFalse(popup.isShowing());
        assertFalse(cached.exists());
        assertEquals("0.0B", text(settings, R.id.cache_size_text));

        Switch notice = settings.findViewById(R.id.message_notice_switch);
        // The switch starts off for a new sign-in, and each change shows a toast naming the new
        // mode.
        assertFalse(notice.isChecked());
        notice.setChecked(true);
        assertEquals("已开启消息免打扰模式", AppHarness.toast());
        // reopened settings show the switch as it was left, without a toast
        int toasts = ShadowToast.shownToastCount();
        // Toasts are counted rather than the last one read, because the last toast would still be
        // the one from the change above.
        assertTrue(((Switch) start(AppSettingActivity.class).findViewById(R.id.message_notice_switch)).isChecked());
        assertEquals(toasts, ShadowToast.shownToastCount());
        notice.setChecked(false);
        assertEquals("已关闭消息免打扰模式", AppHarness.toast());

        settings.findViewById(R.id.agreement_layout).performClick();
        // The privacy row starts WebViewActivity with type "2" and a url ending in the privacy
        // page's path.
        Intent privacy = nextIntent(settings);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("2", privacy.getStringExtra("type"));
        assertTrue(privacy.getStringExtra("url").endsWith("/yszc_hz.html"));
        settings.findViewById(R.id.service_agreement_layout).performClick();
        WebViewActivity service = next(settings, WebViewActivity.class);
        assertEquals("用户协议", text(service, R.id.app_title_text));

        // the version check: this version shows the reply's message, a newer one opens its page
        settings.findViewById(R.id.app_updata).performClick();
        // While the server's version matches, the reply's message is toasted and nothing is
        // started.
        awaitToast("查询成功");
        assertNull(shadowOf(settings).getNextStartedActivity());
        String version = server.login.versionNumber;
        // With a server version of "123", the click opens the server's appUrl with ACTION_VIEW;
        // the finally puts the old value back even if an assertion fails.
        server.login.versionNumber = "123";
        try {
            settings.findViewById(R.id.app_updata).performClick();
            Intent update = nextIntent(settings);
            assertEquals(Intent.ACTION_VIEW, update.getAction());
            assertEquals(server.login.appUrl, update.getData().toString());
        } finally {
            server.login.versionNumber = version;
        }

        settings.findViewById(R.id.about_us_layout).performClick();
        AppAboutActivity about = next(settings, AppAboutActivity.class);
        assertEquals("关于我们", text(about, R.id.app_title_text));
        about.findViewById(R.id.iv_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void logOutForgetsTheUserButKeepsTheRememberedLogin() {
        // Signing in first creates the account, so a password can be set on it for the account
        // login below.
        AppHarness.signIn("13400000302");
        server.store.byMobile("13400000302").password = "XTBD13400000302";
        AccountLoginActivity login = start(AccountLoginActivity.class);
        type(login, R.id.login_user_phone, "13400000302");
        type(login, R.id.password_view_left_password_id, "XTBD13400000302");
        press(login.findViewById(R.id.user_login_btn));
        // nextIntent(login) is the home intent the login started, reused here to open settings.
        AppSettingActivity settings = settings(nextIntent(login));
        // The login stored a token, so the clearing below can be seen.
        assertNotEquals("", SpUtils.getString(settings, "userToken"));

        settings.findViewById(R.id.logout_btn).performClick();
        Intent phoneLogin = nextIntent(settings);
        assertEquals(PhoneLoginActivity.class.getName(), phoneLogin.getComponent().getClassName());
        // The login page must get exactly these two flags: a new task, with the old tasks cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, phoneLogin.getFlags());
        // The session keys are emptied, while the remembered account and password survive, and so
        // does the server account.
        for (String key : new String[]{"userId", "userToken", "userMobile", "userUpdateFalg"}) {
            assertEquals(key, "", SpUtils.getString(settings, key));
        }
        assertEquals("13400000302", SpUtils.getString(settings, "account"));
        assertEquals("XTBD13400000302", SpUtils.getString(settings, "password"));
        assertTrue(server.store.byMobile("13400000302") != null);
    }

    @Test
    public void cancelledAccountIsGoneAndTheNextLoginRegistersAnew() {
        Intent home = AppHarness.signIn("13400000303");
        String id = server.store.byMobile("13400000303").id;
        AppSettingActivity settings = settings(home);
        // The click alone sends the request, with no confirmation, and then the toast and the
        // login page follow.
        settings.findViewById(R.id.app_logoff).performClick();
        awaitToast("注销成功");
        Intent phoneLogin = nextIntent(settings);
        assertEquals(PhoneLoginActivity.class.getName(), phoneLogin.getComponent().getClassName());
        // The server no longer knows the account, either by mobile or by id.
        assertNull(server.store.byMobile("13400000303"));
        assertNull(server.store.byId(id));
        assertEquals("", SpUtils.getString(settings, "userId"));

        // Signing in the same mobile again creates an account with a new id, and the home intent
        // carries userUpdateFalg 1; reading it with a default of 0 keeps an absent extra from
        // passing.
        Intent again = AppHarness.signIn("13400000303");
        assertNotEquals(id, server.store.byMobile("13400000303").id);
        assertEquals(1, again.getIntExtra("userUpdateFalg", 0));
    }
}
