/*
 * Drives the 我的 tab of the home screen under Robolectric against the StandInServer that AppHarness
 * provides. Each test seeds accounts or waybills in the server's store, signs in and selects the
 * fourth tab. It then taps rows and checks which activity each tap starts, which toast or popup
 * appears and what the server recorded. Taps that send a request are wrapped in awaitReply or
 * followed by idleUntil or awaitToast, because their effect only shows once the reply is
 * processed. The last test checks the keep-alive job that application start schedules and how each
 * run reschedules it.
 */
package com.example.androidxtbdcargoowner;

import static com.example.androidxtbdcargoowner.AppHarness.awaitReply;
import static com.example.androidxtbdcargoowner.AppHarness.awaitToast;
import static com.example.androidxtbdcargoowner.AppHarness.idleUntil;
import static com.example.androidxtbdcargoowner.AppHarness.latestPopup;
import static com.example.androidxtbdcargoowner.AppHarness.next;
import static com.example.androidxtbdcargoowner.AppHarness.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.androidxtbdcargoowner.ui.KeepAliveJobService;
import com.example.androidxtbdcargoowner.ui.main.AppHomeActivity;
import com.example.androidxtbdcargoowner.ui.main.activity.LocationManagerActivity;
import com.example.androidxtbdcargoowner.ui.main.activity.YiJianFanKuiActivity;
import com.example.androidxtbdcargoowner.ui.main.fragment.MineFragment;
import com.example.androidxtbdcargoowner.ui.main.wallet.MyWalletActivity;
import com.example.androidxtbdcargoowner.ui.main.wallet.WithdrawalRecordActivity;
import com.example.androidxtbdcargoowner.ui.main.wallet.addbankcard.AddBankCardGRActivity;
import com.example.androidxtbdcargoowner.ui.qualification.SelectAuthontcationTypeActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import standin.Account;
import standin.StandInServer;
import standin.Waybill;

/** M1 mine tab, M2 feedback, M8 the keep-alive job. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * Assigned before each test; tests seed its store and then read back what the app sent to it.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.server();
    }

    /** Signs in, opens the home screen the login opens and its 我的 tab; returns the tab's fragment. */
    private static MineFragment mineTab(String mobile) {
        // AppHarness.signIn returns the intent the login starts the home screen with, and setup()
        // takes the activity through create, start and resume.
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class, AppHarness.signIn(mobile)).setup().get();
        // Drops the launches the home screen made by itself, such as the certification choice it
        // opens for an uncertified account, so opened() sees only launches caused by taps.
        shadowOf(home).clearNextStartedActivities();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(3).select();
        // Gives the tab switch time to attach its fragment before the fragment manager is
        // searched.
        AppHarness.idleFor(100);
        // Returns the first attached MineFragment; if the tab attached none, the test fails with
        // an AssertionError.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return (MineFragment) fragment;
            }
        }
        throw new AssertionError("no mine tab");
    }

    private static String text(MineFragment mine, int id) {
        return ((TextView) mine.getView().findViewById(id)).getText().toString();
    }

    private static void tap(MineFragment mine, int id) {
        mine.getView().findViewById(id).performClick();
    }

    /**
     * Returns the class name the next started intent targets, which is how each tap's destination
     * is checked.
     */
    private static String opened(Activity from) {
        return nextIntent(from).getComponent().getClassName();
    }

    @Test
    public void mineTabShowsTheShipperAndLeadsAnUncertifiedOneToCertification() {
        Account account = server.store.addAccount("13400000101", "XTBD13400000101", 2);
        account.userName = "赵六";
        // Two waybills get the current time and one a date in 2000, so only the first two count
        // this month: count 2, and total 1200.5 + 99.25 = 1299.75.
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (String[] row : new String[][]{{"HYMINE0101A", today, "1200.5"}, {"HYMINE0101B", today, "99.25"},
                {"HYMINE0101C", "2000-01-05 08:00:00", "500"}}) {
            Waybill waybill = new Waybill(row[0], account.id);
            waybill.createTime = row[1];
            waybill.tyContractMoney = Double.parseDouble(row[2]);
            server.store.addWaybill(waybill);
        }
        MineFragment mine = mineTab("13400000101");
        Activity home = mine.getActivity();
        assertEquals("赵六", text(mine, R.id.user_name));
        assertEquals("13400000101", text(mine, R.id.user_phone));
        // The account keeps its default updateFalg, which the tab shows as 未认证, unlike the next
        // test where an empty updateFalg shows 已认证.
        assertEquals("未认证", text(mine, R.id.authentication_type_id));
        // The monthly totals come from a reply, so the test waits for the count before it reads
        // the amount.
        idleUntil("this month's totals", () -> "2".equals(text(mine, R.id.byds)));
        assertEquals("1299.75", text(mine, R.id.byje));

        tap(mine, R.id.wallet_layout_id);
        assertEquals(MyWalletActivity.class.getName(), opened(home));
        tap(mine, R.id.wallet_item);
        assertEquals(WithdrawalRecordActivity.class.getName(), opened(home));
        tap(mine, R.id.qualification_certification);
        assertEquals(SelectAuthontcationTypeActivity.class.getName(), opened(home));

        // addresses and the bank card wait for the certification: its popup leads there
        tap(mine, R.id.location_manager);
        awaitToast("请先完成资质认证后才可以发货！");
        assertTrue(latestPopup().isShowing());
        latestPopup().getContentView().findViewById(R.id.confirm_btn).performClick();
        assertFalse(latestPopup().isShowing());
        assertEquals(SelectAuthontcationTypeActivity.class.getName(), opened(home));
        // awaitReply runs the tap and waits for the bank account query, so the popup is checked
        // only after the reply has decided what it shows; for this uncertified account it offers
        // 去认证.
        awaitReply("V6/PanBank/selectPankAccount", () -> tap(mine, R.id.bank_card_item));
        assertTrue(latestPopup().isShowing());
        assertNotNull(findText(latestPopup().getContentView(), "去认证"));
        latestPopup().getContentView().findViewById(R.id.cancel_btn).performClick();
        assertFalse(latestPopup().isShowing());
    }

    @Test
    public void certifiedShipperOpensAddressesWalletAndCustomerService() {
        Account account = server.store.addAccount("13400000102", "XTBD13400000102", 2);
        // An empty updateFalg is what makes the tab show the account as certified.
        account.updateFalg = "";
        MineFragment mine = mineTab("13400000102");
        Activity home = mine.getActivity();
        assertEquals("已认证", text(mine, R.id.authentication_type_id));
        tap(mine, R.id.location_manager);
        assertEquals(LocationManagerActivity.class.getName(), opened(home));

        // the wallet is opened first, then the bank card row binds a card
        awaitReply("V6/PanBank/selectPankAccount", () -> tap(mine, R.id.bank_card_item));
        // The popup offers to open the wallet; confirming it makes the server mark this account's
        // wallet as opened.
        assertNotNull(findText(latestPopup().getContentView(), "立即开通"));
        latestPopup().getContentView().findViewById(R.id.confirm_btn).performClick();
        awaitToast("钱包开通成功");
        assertTrue(server.store.wallet(account.id).opened);
        // With the wallet now open, the same row goes straight to adding a bank card, with no
        // popup.
        tap(mine, R.id.bank_card_item);
        assertEquals(AddBankCardGRActivity.class.getName(), opened(home));

        // customer service: the dialer needs both phone permissions
        tap(mine, R.id.contact_id);
        PopupWindow service = latestPopup();
        service.getContentView().findViewById(R.id.kefu_item).performClick();
        // The dial row requests permissions before dialing, and CALL_PHONE comes first in the
        // request.
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CALL_PHONE, asked[0]);
        // Passes back a partial grant directly: with the second permission denied, the app shows a
        // toast and sends the user to its application details settings instead of dialing.
        mine.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        awaitToast("请给与权限");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextIntent(home).getAction());
        // Once both permissions are granted at application level, the same row dials the customer
        // service number.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        service.getContentView().findViewById(R.id.kefu_item).performClick();
        Intent dial = nextIntent(home);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000-00000000", dial.getData().toString());
        service.getContentView().findViewById(R.id.cancel_tv).performClick();
        assertFalse(service.isShowing());
    }

    @Test
    public void feedbackIsSentAndCloses() {
        MineFragment mine = mineTab("13400000103");
        tap(mine, R.id.yijianfankui_id);
        YiJianFanKuiActivity feedback = next(mine.getActivity(), YiJianFanKuiActivity.class);
        assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.app_title_text)).getText().toString());
        // An empty message is refused with a toast, and the page stays open.
        feedback.findViewById(R.id.send_fankui).performClick();
        awaitToast("请输入反馈内容");
        assertFalse(feedback.isFinishing());
        AppHarness.type(feedback, R.id.fankui_text, "希望增加夜间发货");
        feedback.findViewById(R.id.send_fankui).performClick();
        awaitToast("发送成功！");
        assertTrue(feedback.isFinishing());
        // The server stored exactly this one message for the account.
        assertEquals(Collections.singletonList("希望增加夜间发货"), server.store.byMobile("13400000103").feedback);
    }

    @Test
    public void appStartSchedulesTheKeepAliveJobAndEachRunSchedulesTheNext() throws Exception {
        ComponentName service = new ComponentName(RuntimeEnvironment.getApplication(), KeepAliveJobService.class);
        // The manifest must protect the service with BIND_JOB_SERVICE, which the system requires
        // before it binds a job service.
        assertEquals(Manifest.permission.BIND_JOB_SERVICE,
                RuntimeEnvironment.getApplication().getPackageManager().getServiceInfo(service, 0).permission);
        JobScheduler jobs = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        // Application start has already scheduled the job: exactly one job is pending, under id
        // 27, aimed at the service and persisted across reboots.
        assertEquals(1, jobs.getAllPendingJobs().size());
        JobInfo job = jobs.getPendingJob(27);
        assertEquals(service, job.getService());
        assertTrue(job.isPersisted());

        // Clearing the schedule first proves that the job found afterwards was scheduled by this
        // run.
        jobs.cancelAll();
        // A run returns false, so the scheduler treats it as finished, and the run schedules the
        // next one under the same id with a 1000 ms minimum latency.
        assertFalse(Robolectric.setupService(KeepAliveJobService.class).onStartJob(null));
        assertEquals(1000, jobs.getPendingJob(27).getMinLatencyMillis());
    }

    /**
     * Searches depth first, each view before its children and children in order, for a TextView
     * whose text equals the string exactly. It returns the first match or null, which lets tests
     * find popup labels that have no id.
     */
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
