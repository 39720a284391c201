/*
 * Tests shipper certification against the in-process server. Each test signs in a new mobile and
 * lets home open the type choice. It fills the personal or enterprise form with PNGs returned
 * through the picture selector, then submits. Assertions read the account from the server store,
 * the app's preferences and later screens: the mine tab's badge, a reopened form and a fresh
 * login. Photo slots need the camera and storage permissions, granted in setUp and again in
 * certifyEnterprise, which BankCardTest calls without this class's setUp.
 */
package com.example.androidxtbdcargoowner;

import static com.example.androidxtbdcargoowner.AppHarness.awaitReply;
import static com.example.androidxtbdcargoowner.AppHarness.awaitToast;
import static com.example.androidxtbdcargoowner.AppHarness.idleUntil;
import static com.example.androidxtbdcargoowner.AppHarness.next;
import static com.example.androidxtbdcargoowner.AppHarness.nextIntent;
import static com.example.androidxtbdcargoowner.AppHarness.start;
import static com.example.androidxtbdcargoowner.AppHarness.tap;
import static com.example.androidxtbdcargoowner.AppHarness.text;
import static com.example.androidxtbdcargoowner.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.example.androidxtbdcargoowner.ui.main.AppHomeActivity;
import com.example.androidxtbdcargoowner.ui.main.activity.GoToShipmentActivity;
import com.example.androidxtbdcargoowner.ui.main.wallet.addbankcard.SelectBankCardTypeActivity;
import com.example.androidxtbdcargoowner.ui.qualification.EnterpriseCertificaitionActivity;
import com.example.androidxtbdcargoowner.ui.qualification.PersonalCertificationActivity;
import com.example.androidxtbdcargoowner.ui.qualification.RegistQualificationCertificationActivity;
import com.example.androidxtbdcargoowner.ui.qualification.SelectAuthontcationTypeActivity;
import com.example.androidxtbdcargoowner.utils.SpUtils;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.config.PictureConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import standin.Account;
import standin.StandInServer;

/** M4-M7: choosing the certification type, personal and enterprise certification, the two-tab screen. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // Starts the server and points the app at it before any screen is built.
        server = AppHarness.server();
        // With both permissions granted a photo slot opens its sheet at once; without them a tap
        // only requests them, as the permissions test shows.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Signs a new shipper in; home opens the certification choice, as after the first login. */
    private static SelectAuthontcationTypeActivity choice(String mobile) {
        // After a new mobile's first login, home starts the certification choice itself; next
        // waits for that start.
        Activity home = Robolectric.buildActivity(AppHomeActivity.class, AppHarness.signIn(mobile)).setup().get();
        return next(home, SelectAuthontcationTypeActivity.class);
    }

    /** Taps a photo slot, picks from the gallery (or shoots) a real PNG and waits until it shows. */
    private static void pick(Activity form, int slot, boolean camera) {
        // pickPhoto clears the selector's double-tap guard and earlier starts, then runs this
        // lambda, which taps the slot and chooses camera or gallery in the sheet dialog.
        AppHarness.pickPhoto(form, () -> {
            tap(form, slot);
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            sheet.findViewById(camera ? R.id.camera_id : R.id.image_list).performClick();
        }, camera ? PictureConfig.REQUEST_CAMERA : PictureConfig.CHOOSE_REQUEST, AppHarness.png(0x3366cc));
        ImageView view = form.findViewById(slot);
        // The slot shows an image only after the picked file has been handled, so the wait polls
        // for a drawable.
        idleUntil("the uploaded photo shown", () -> view.getDrawable() != null);
    }

    @Test
    public void typeChoiceDefaultsToEnterpriseAndCanBeSkipped() {
        SelectAuthontcationTypeActivity choice = choice("13400000201");
        assertEquals("资质认证", text(choice, R.id.app_title_text));
        // With neither item tapped, 下一步 opens the enterprise form; the choice screen stays usable,
        // so the same instance is tapped again.
        tap(choice, R.id.next_btn);
        next(choice, EnterpriseCertificaitionActivity.class);
        tap(choice, R.id.person_item);
        tap(choice, R.id.next_btn);
        next(choice, PersonalCertificationActivity.class);
        tap(choice, R.id.enterprise_item);
        tap(choice, R.id.next_btn);
        next(choice, EnterpriseCertificaitionActivity.class);
        tap(choice, R.id.app_skip_text);
        next(choice, AppHomeActivity.class);
    }

    @Test
    public void personalCertificationCertifiesTheAccount() {
        SelectAuthontcationTypeActivity choice = choice("13400000202");
        tap(choice, R.id.person_item);
        tap(choice, R.id.next_btn);
        PersonalCertificationActivity form = next(choice, PersonalCertificationActivity.class);
        // The front and hand-held photos come from the gallery and the back from the camera, so
        // both picker routes are used.
        pick(form, R.id.shenfenzheng_z, false);
        pick(form, R.id.shenfenzheng_f, true);
        pick(form, R.id.shouchizheng, false);
        type(form, R.id.user_name, "张三");
        type(form, R.id.identity_number_ed, "110101199001011234");
        tap(form, R.id.confirm_btn);
        awaitToast("认证信息提交成功");
        Activity home = next(form, AppHomeActivity.class);
        assertTrue(form.isFinishing());

        Account account = server.store.byMobile("13400000202");
        // updateFalg is 1 for an account not yet certified, as the permissions test shows, and
        // empty once certified; the preference below mirrors it.
        assertEquals("", account.updateFalg);
        assertEquals("张三", account.certification.get("dName"));
        assertEquals("110101199001011234", account.certification.get("identityNumber"));
        for (String key : new String[]{"idCardFontImgpath", "idCardbackImgpath", "handidcardImgpath"}) {
            // Each of the three photo fields holds an upload path on the server.
            assertTrue(key, account.certification.get(key).startsWith("upload/"));
        }
        assertEquals("", SpUtils.getString(home, "userUpdateFalg"));
        // the new home counts the account as certified: the badge and the release-order gate
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(3).select();
        // Lets the main looper run the tab switch before the badge is read.
        AppHarness.idleFor(100);
        assertEquals("已认证", text(home, R.id.authentication_type_id));
        // The release-order tap asks the server for the bank account; the latest toast is still
        // the submit toast, so the tap raised no new toast.
        awaitReply("V6/PanBank/selectPankAccount", () -> home.findViewById(R.id.img_release_order).performClick());
        assertEquals("认证信息提交成功", AppHarness.toast());
        // the wallet popup it shows opens the wallet, and then the shipment screen
        AppHarness.latestPopup().getContentView().findViewById(R.id.confirm_btn).performClick();
        assertEquals(GoToShipmentActivity.class.getName(), nextIntent(home).getComponent().getClassName());

        // opening the form again shows what was saved and keeps the name the mine tab shows
        PersonalCertificationActivity again = start(PersonalCertificationActivity.class);
        // A form started anew fills itself from the saved certification; its photo loads later,
        // hence the wait.
        assertEquals("张三", text(again, R.id.user_name));
        assertEquals("110101199001011234", text(again, R.id.identity_number_ed));
        ImageView front = again.findViewById(R.id.shenfenzheng_z);
        idleUntil("the saved photo", () -> front.getDrawable() != null);
        // The saved name is also kept in preferences under userName.
        assertEquals("张三", SpUtils.getString(again, "userName"));

        // the next login finds the account certified: home opens no certification choice
        Intent relogin = AppHarness.signIn("13400000202");
        // The login intent of a certified account now carries userUpdateFalg 2.
        assertEquals(2, relogin.getIntExtra("userUpdateFalg", 0));
        // and personal (managementType 1): the bank card row opens the choice of binding
        AppHomeActivity newHome = Robolectric.buildActivity(AppHomeActivity.class, relogin).setup().get();
        ((TabLayout) newHome.findViewById(R.id.tab_layout)).getTabAt(3).select();
        AppHarness.idleFor(100);
        // For this certified personal account, the bank card row opens the binding chooser.
        tap(newHome, R.id.bank_card_item);
        next(newHome, SelectBankCardTypeActivity.class);
    }

    @Test
    public void enterpriseCertificationSendsEveryPhoto() {
        certifyEnterprise("13400000203");

        Account account = server.store.byMobile("13400000203");
        assertEquals("", account.updateFalg);
        // The enterprise form stores managementType 2, against 1 for personal certification.
        assertEquals("2", account.certification.get("managementType"));
        assertEquals("李四", account.certification.get("personInChargeName"));
        // Four photo keys, busLicenseImgPath among them, each with an upload path.
        for (String key : new String[]{"busLicenseImgPath", "idCardFontImgpath", "idCardbackImgpath", "handidcardImgpath"}) {
            assertTrue(key, account.certification.get(key).startsWith("upload/"));
        }
        // A fresh enterprise form shows the saved company name, person in charge and code.
        EnterpriseCertificaitionActivity again = start(EnterpriseCertificaitionActivity.class);
        assertEquals("某某物流有限公司", text(again, R.id.qy_name));
        assertEquals("李四", text(again, R.id.qy_fzr_name));
        assertEquals("91340100MA2XXXXXX1", text(again, R.id.qy_code));
    }

    /** Signs a new shipper in and certifies it as the enterprise 某某物流有限公司 through the form. */
    static void certifyEnterprise(String mobile) {
        // Granted here too, since BankCardTest calls this without this class's setUp.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        SelectAuthontcationTypeActivity choice = choice(mobile);
        // No type tapped, so 下一步 opens the enterprise form, the default.
        tap(choice, R.id.next_btn);
        EnterpriseCertificaitionActivity form = next(choice, EnterpriseCertificaitionActivity.class);
        assertEquals("企业认证", text(form, R.id.app_title_text));
        pick(form, R.id.shenfenzheng_z, false);
        pick(form, R.id.shenfenzheng_f, false);
        // Only the third slot uses the camera; the other three go through the gallery.
        pick(form, R.id.shenfenzheng_id3, true);
        pick(form, R.id.shenfenzheng_id4, false);
        type(form, R.id.qy_name, "某某物流有限公司");
        type(form, R.id.qy_fzr_name, "李四");
        type(form, R.id.qy_code, "91340100MA2XXXXXX1");
        tap(form, R.id.confirm_btn);
        // The success toast and the start of home end certification; callers sign in again to see
        // it.
        awaitToast("认证信息提交成功");
        next(form, AppHomeActivity.class);
    }

    @Test
    public void incompleteFormsAreRefusedAndPhotosNeedThePermissions() {
        SelectAuthontcationTypeActivity choice = choice("13400000204");
        tap(choice, R.id.person_item);
        tap(choice, R.id.next_btn);
        PersonalCertificationActivity form = next(choice, PersonalCertificationActivity.class);
        // Validation runs in field order, one toast per tap: name, then ID number, then the front
        // photo.
        tap(form, R.id.confirm_btn);
        awaitToast("请输入真实姓名");
        type(form, R.id.user_name, "王五");
        tap(form, R.id.confirm_btn);
        awaitToast("请输入身份证号");
        type(form, R.id.identity_number_ed, "110101199001011235");
        tap(form, R.id.confirm_btn);
        awaitToast("请上传身份证正面");
        // A refused submit neither finishes the form nor starts a screen, and updateFalg stays 1
        // on the server and in preferences.
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals("1", server.store.byMobile("13400000204").updateFalg);
        assertEquals("1", SpUtils.getString(form, "userUpdateFalg"));

        // without the camera permissions a slot asks for them; a refusal leads to the app's settings
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // With CAMERA denied, tapping a slot opens no sheet and only requests the permissions.
        tap(form, R.id.shouchizheng);
        assertNull(ShadowDialog.getLatestDialog());
        String[] asked = shadowOf(form).getLastRequestedPermission().requestedPermissions;
        // The result is delivered by hand with request code 50 and the permissions the form asked
        // for; one denial makes the form toast and start the app's details settings.
        form.onRequestPermissionsResult(50, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        awaitToast("请给与权限");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextIntent(form).getAction());
        // With both granted, the form shows its photo sheet dialog.
        form.onRequestPermissionsResult(50, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The enterprise form validates in order too: a company name alone is refused for the
        // missing person in charge, and updateFalg is unchanged.
        EnterpriseCertificaitionActivity company = start(EnterpriseCertificaitionActivity.class);
        type(company, R.id.qy_name, "某某物流有限公司");
        tap(company, R.id.confirm_btn);
        awaitToast("请输入负责人姓名");
        assertEquals("1", server.store.byMobile("13400000204").updateFalg);
    }

    @Test
    public void completeProfileScreenShowsBothTabs() {
        // Signs in to set up the session; the returned intent is unused, and the screen is started
        // directly.
        AppHarness.signIn("13400000205");
        RegistQualificationCertificationActivity screen = start(RegistQualificationCertificationActivity.class);
        assertEquals("完善资料", text(screen, R.id.app_title_text));
        TabLayout tabs = screen.findViewById(R.id.tl_tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("个人", tabs.getTabAt(0).getText().toString());
        assertEquals("企业", tabs.getTabAt(1).getText().toString());

        View front = screen.findViewById(R.id.shenfenzheng_z);
        assertNotNull(front);
        // With the permissions granted in setUp, the personal tab's front slot starts the gallery
        // picker at once, with CHOOSE_REQUEST.
        front.performClick();
        assertEquals(PictureConfig.CHOOSE_REQUEST, shadowOf(screen).getNextStartedActivityForResult().requestCode);

        // the enterprise tab posts its empty form as it opens; the server refuses it
        awaitReply("V6/AppShipper/completeTyInfo", () -> tabs.getTabAt(1).select());
        // The pager follows the tab to item 1, and the refused post leaves updateFalg at 1.
        assertEquals(1, ((ViewPager2) screen.findViewById(R.id.vp_give)).getCurrentItem());
        assertEquals("1", server.store.byMobile("13400000205").updateFalg);
    }
}
