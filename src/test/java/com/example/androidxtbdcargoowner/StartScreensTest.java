/*
 * Checks the screens before and around sign-in: the splash with its guide pages and routing by
 * stored state, and the consent popup with the agreement and privacy pages it links to. It also
 * checks the home shell's tabs and fragments. Tests start the splash through splash(), which idles
 * past its delay, and set or read state through SpUtils. The private helpers at the end read the
 * title bar, find the visible tab fragment and find the consent text.
 */
package com.example.androidxtbdcargoowner;

import static com.example.androidxtbdcargoowner.AppHarness.idleFor;
import static com.example.androidxtbdcargoowner.AppHarness.next;
import static com.example.androidxtbdcargoowner.AppHarness.nextIntent;
import static com.example.androidxtbdcargoowner.AppHarness.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.androidxtbdcargoowner.ui.App;
import com.example.androidxtbdcargoowner.ui.TextActivity;
import com.example.androidxtbdcargoowner.ui.login.PhoneLoginActivity;
import com.example.androidxtbdcargoowner.ui.login.WebViewActivity;
import com.example.androidxtbdcargoowner.ui.main.AppHomeActivity;
import com.example.androidxtbdcargoowner.ui.main.fragment.MineFragment;
import com.example.androidxtbdcargoowner.ui.main.fragment.WaybillFragment;
import com.example.androidxtbdcargoowner.ui.main.setting.AppSettingActivity;
import com.example.androidxtbdcargoowner.ui.qualification.SelectAuthontcationTypeActivity;
import com.example.androidxtbdcargoowner.utils.SpUtils;
import com.example.androidxtbdcargoowner.view.MixedColorTextViewWelcome;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** S1-S4 and L6: splash routing, guide pages, consent, home shell, agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    @Before
    public void setUp() {
        // Only the server's side effect is needed here; the returned object is not kept.
        AppHarness.server();
    }

    private static Activity splash() {
        Activity splash = start(Welcome1Activity.class);
        // Idles 3100 ms so the splash's delay has run before the test inspects the screen.
        idleFor(3100);
        return splash;
    }

    @Test
    public void firstRunShowsThreeGuidePagesAndTheLastOpensConsent() {
        Activity splash = splash();
        ViewPager pages = splash.findViewById(R.id.vp);
        assertEquals(View.VISIBLE, pages.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.image_id).getVisibility());
        assertEquals(3, pages.getAdapter().getCount());
        // Tapping the first guide page starts nothing.
        pages.getChildAt(0).performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Jumps without animation to the third page, then taps the pager's last child view.
        pages.setCurrentItem(2, false);
        idleFor(100);
        pages.getChildAt(pages.getChildCount() - 1).performClick();
        next(splash, Welcome2Activity.class);
    }

    @Test
    public void splashFollowsTheStoredState() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // oneLogin alone routes to phone login, and a stored userToken routes to home instead.
        SpUtils.putBoolean(context, "oneLogin", true);
        assertEquals(PhoneLoginActivity.class.getName(), nextIntent(splash()).getComponent().getClassName());

        SpUtils.putString(context, "userToken", "t-1");
        assertEquals(AppHomeActivity.class.getName(), nextIntent(splash()).getComponent().getClassName());

        // consent given before: the last guide page goes straight to login
        SpUtils.clear(context);
        // wzdl is the key the consent popup sets, so the guide skips consent and goes to login.
        SpUtils.putBoolean(context, "wzdl", true);
        ViewPager pages = splash().findViewById(R.id.vp);
        pages.setCurrentItem(2, false);
        idleFor(100);
        pages.getChildAt(pages.getChildCount() - 1).performClick();
        assertEquals(PhoneLoginActivity.class.getName(),
                nextIntent((Activity) pages.getContext()).getComponent().getClassName());
    }

    @Test
    public void consentPopupStoresTheChoiceAndItsLinksOpenTheTexts() {
        Activity consent = start(Welcome2Activity.class);
        // The consent popup appears after a short delay, hence the idle.
        idleFor(300);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        TextView text = findText(popup.getContentView());
        // The first link opens the user agreement in TextActivity, and the second opens the
        // privacy policy in WebViewActivity with an http URL.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        Activity agreement = next(consent, TextActivity.class);
        assertEquals(consent.getString(R.string.yonghuxieyi_string), title(agreement));
        links[1].onClick(text);
        Activity privacy = next(consent, WebViewActivity.class);
        assertEquals("隐私政策", title(privacy));
        WebView web = privacy.findViewById(R.id.mWebView);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http"));

        popup.getContentView().findViewById(R.id.confirm_btn).performClick();
        // Confirming stores wzdl as true, opens phone login and finishes the consent screen.
        assertTrue(SpUtils.getBoolean(consent, "wzdl", false));
        next(consent, PhoneLoginActivity.class);
        assertTrue(consent.isFinishing());
    }

    @Test
    public void homeTabsSwitchFragmentsTitleAndSettings() {
        AppHomeActivity home = start(AppHomeActivity.class);
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("订单", title(home));
        // On the orders tab title_right is INVISIBLE, so it still takes its space; it only shows
        // on the mine tab.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.title_right).getVisibility());

        tabs.getTabAt(1).select();
        idleFor(100);
        assertEquals("运单", title(home));
        assertTrue(shown(home) instanceof WaybillFragment);

        tabs.getTabAt(3).select();
        idleFor(100);
        assertEquals("我的", title(home));
        assertTrue(shown(home) instanceof MineFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.title_right).getVisibility());
        home.findViewById(R.id.title_right).performClick();
        next(home, AppSettingActivity.class);
    }

    @Test
    public void uncertifiedLoginOpensTheCertificationChoice() {
        // userUpdateFalg 1, as SMS login gives a new account, sends home on to the certification
        // choice.
        AppHomeActivity home = start(AppHomeActivity.class, new Intent().putExtra("userUpdateFalg", 1));
        next(home, SelectAuthontcationTypeActivity.class);
    }

    @Test
    public void agreementPagesShowTheirTextAndGoBack() {
        // intentType 1 shows the privacy policy title and the yinsiquanxian text.
        TextActivity privacy = start(TextActivity.class, new Intent().putExtra("intentType", 1));
        assertEquals(privacy.getString(R.string.yinsizhengce_string), title(privacy));
        assertEquals(privacy.getString(R.string.yinsiquanxian), ((TextView) privacy.findViewById(R.id.text)).getText().toString());
        privacy.findViewById(R.id.iv_back).performClick();
        assertTrue(privacy.isFinishing());

        WebViewActivity web = start(WebViewActivity.class,
                new Intent().putExtra("type", "1").putExtra("url", "http://127.0.0.1/agreement.html"));
        assertEquals("用户协议", title(web));
        assertEquals("http://127.0.0.1/agreement.html", shadowOf((WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.app_title_text)).getText().toString();
    }

    /**
     * Returns the first visible fragment in frame_content_view, or null if there is none;
     * fragments of other tabs can stay in the manager while hidden.
     */
    private static Fragment shown(AppHomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.frame_content_view && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first MixedColorTextViewWelcome, which carries the consent text
     * and its links; returns null if none is found.
     */
    private static TextView findText(View root) {
        if (root instanceof MixedColorTextViewWelcome) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void appInstanceIsTheRunningApplication() {
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
    }

    @Test
    public void recreatedHomeKeepsOneFragmentPerTab() {
        ActivityController<AppHomeActivity> home = Robolectric.buildActivity(AppHomeActivity.class).setup();
        TabLayout tabs = home.get().findViewById(R.id.tab_layout);
        tabs.getTabAt(3).select();
        idleFor(100);
        // After recreate, the fragments the manager restores must not be joined by new copies.
        home.recreate();
        idleFor(100);
        int pages = 0;
        int visible = 0;
        for (Fragment fragment : home.get().getSupportFragmentManager().getFragments()) {
            pages += fragment.getId() == R.id.frame_content_view ? 1 : 0;
            visible += fragment.isVisible() ? 1 : 0;
        }
        // Two fragments in the content frame, for the two tabs opened so far, and exactly one
        // visible. visible counts every fragment in the manager, not only those in the content
        // frame.
        assertEquals(2, pages);
        assertEquals(1, visible);
    }
}
