/*
 * Drives the orders tab of the home screen and the order code page under Robolectric against the
 * StandInServer. The home helper signs in by SMS and starts the home screen. When certified is
 * set, it first seeds an account with an empty updateFalg; otherwise the sign-in creates the
 * account. The release-order tests check that the button sends uncertified shippers to
 * certification. Certified ones get the wallet popup, and once the wallet is open they go to the
 * shipment form.
 */
package com.example.androidxtbdcargoowner;

import static com.example.androidxtbdcargoowner.AppHarness.awaitToast;
import static com.example.androidxtbdcargoowner.AppHarness.idleUntil;
import static com.example.androidxtbdcargoowner.AppHarness.latestPopup;
import static com.example.androidxtbdcargoowner.AppHarness.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.example.androidxtbdcargoowner.ui.main.AppHomeActivity;
import com.example.androidxtbdcargoowner.ui.main.activity.GoToShipmentActivity;
import com.example.androidxtbdcargoowner.ui.main.activity.OrderScanCodeActivity;
import com.example.androidxtbdcargoowner.ui.qualification.SelectAuthontcationTypeActivity;
import com.example.androidxtbdcargoowner.view.KXBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** O1, O2, O10: the orders tab (banner, count, balance), the release-order gate, the order code page. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTabTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.server();
    }

    /** Signs in by SMS and opens the home screen; certified accounts skip the certification choice. */
    static AppHomeActivity home(StandInServer server, String mobile, boolean certified) {
        // Seeds only when the mobile is unknown, so an existing account keeps its state; the empty
        // updateFalg is what marks the account certified.
        if (certified && server.store.byMobile(mobile) == null) {
            server.store.addAccount(mobile, "XTBD" + mobile, 2).updateFalg = "";
        }
        Intent intent = AppHarness.signIn(mobile);
        return Robolectric.buildActivity(AppHomeActivity.class, intent).setup().get();
    }

    @Test
    public void ordersTabShowsTheServedBannerImages() {
        AppHomeActivity home = home(server, "13700000001", true);
        KXBannerView banner = home.findViewById(R.id.kxBanner_Id);
        // Banner data and images arrive asynchronously, so each is awaited: first the adapter,
        // then a drawable on the first child.
        idleUntil("the banner", () -> banner.getAdapter() != null);
        // The server serves three banner images.
        assertEquals(3, banner.getAdapter().getCount());
        idleUntil("a banner image", () -> banner.getChildCount() > 0
                && ((android.widget.ImageView) banner.getChildAt(0)).getDrawable() != null);
        // The tab also asks for the waybill count and the wallet balance; the test requires only
        // that each endpoint answered at least once.
        idleUntil("the count and balance", () -> server.answered("V6/AppShipper/WayBillTyCount") > 0
                && server.answered("V6/PanBank/selectPaBankYe") > 0);
    }

    @Test
    public void orderCodePageShowsTheOrderNumberAndItsCode() throws Exception {
        // as the paid waybill's scan icon opens it
        Activity page = AppHarness.start(OrderScanCodeActivity.class, new Intent().putExtra("orderNumber", "HY202605010001"));
        assertEquals("HY202605010001", AppHarness.text(page, R.id.tv_orderNumber));
        // The code's content is the order page link for this number, read from the page by
        // ShipmentFormTest.qr.
        assertTrue(ShipmentFormTest.qr(page).endsWith("#/ewm?orderNumber=HY202605010001&type=xtbd"));
        page.findViewById(R.id.img_save).performClick();
        // Saving asks for WRITE_EXTERNAL_STORAGE before anything is written to the album.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        ShipmentFormTest.savesToTheAlbum(page);
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void releaseOrderAsksUncertifiedShippersToCertify() {
        AppHomeActivity home = home(server, "13700000002", false);
        // Consumes the certification choice that the home screen opens by itself for an
        // uncertified account, so the final next() checks only the launch caused by the popup.
        next(home, SelectAuthontcationTypeActivity.class);
        home.findViewById(R.id.img_release_order).performClick();
        awaitToast("请先完成资质认证后才可以发货！");
        PopupWindow popup = latestPopup();
        // Cancelling just closes the popup; a second tap shows it again, and confirming then opens
        // certification.
        popup.getContentView().findViewById(R.id.cancel_btn).performClick();
        assertFalse(popup.isShowing());
        home.findViewById(R.id.img_release_order).performClick();
        latestPopup().getContentView().findViewById(R.id.confirm_btn).performClick();
        next(home, SelectAuthontcationTypeActivity.class);
    }

    @Test
    public void releaseOrderOpensTheWalletFirstThenTheShipmentForm() {
        AppHomeActivity home = home(server, "13700000003", true);
        // The first tap waits for the bank account query. Because the wallet isn't open yet, the
        // popup asks to open it, and confirming opens the wallet and goes on to the shipment form.
        AppHarness.awaitReply("V6/PanBank/selectPankAccount", () -> home.findViewById(R.id.img_release_order).performClick());
        PopupWindow bind = latestPopup();
        assertTrue(bind.isShowing());
        bind.getContentView().findViewById(R.id.confirm_btn).performClick();
        next(home, GoToShipmentActivity.class);
        assertTrue(server.store.wallet(server.store.byMobile("13700000003").id).opened);

        // With the wallet open, a tap goes straight to the shipment form with no popup.
        home.findViewById(R.id.img_release_order).performClick();
        next(home, GoToShipmentActivity.class);
    }
}
