/*
 * Robolectric tests of the address book reached from the shipment form: adding with field checks,
 * editing, picking into the load and unload fields, deleting, pre-filling from a sticky contact,
 * and unregistering the region picker. Helpers open the screen a tap launched with the real
 * intent, return to a screen through its lifecycle, and wait until the list shows a given number
 * of rows.
 */
package com.example.androidxtbdcargoowner;

import static com.example.androidxtbdcargoowner.AppHarness.awaitToast;
import static com.example.androidxtbdcargoowner.AppHarness.idleUntil;
import static com.example.androidxtbdcargoowner.AppHarness.nextIntent;
import static com.example.androidxtbdcargoowner.AppHarness.tap;
import static com.example.androidxtbdcargoowner.AppHarness.text;
import static com.example.androidxtbdcargoowner.AppHarness.type;
import static com.example.androidxtbdcargoowner.ShipmentFormTest.pickRegion;
import static com.example.androidxtbdcargoowner.ShipmentFormTest.toastOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.androidxtbdcargoowner.event.MesageAddEventBus;
import com.example.androidxtbdcargoowner.ui.main.activity.AddLocationManagerActivity;
import com.example.androidxtbdcargoowner.ui.main.activity.GoToShipmentActivity;
import com.example.androidxtbdcargoowner.ui.main.activity.LocationManagerActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** O11, O12: the address book from the shipment form: add, edit, pick into the form, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
    /**
     * Each test gets the server from AppHarness, so that address changes made through the screens
     * can be checked on the server side.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.server();
        // Sticky events survive across tests in the default bus, so a contact posted by one test
        // would otherwise pre-fill the add screen in another.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Starts the screen that from opened, keeping its controller so that it can be returned to. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        // The next intent the opening screen started must target the expected class, or the test
        // fails before any screen is built.
        Intent intent = nextIntent(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built with that same intent so its extras, such as edit mode and the
        // address being edited, arrive as in the app.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The user comes back to the screen from the one it opened. */
    static void backTo(ActivityController<?> screen) {
        // The calls run the restart and resume steps a real return would, which is when the book
        // reloads its list.
        screen.pause().stop().restart().resume();
    }

    private static RecyclerView list(Activity book, int rows) {
        RecyclerView list = book.findViewById(R.id.x_rec);
        // The wait ends only when both the adapter count and the laid-out children equal rows, so
        // getChildAt(0) afterwards finds a bound row.
        idleUntil(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                && list.getChildCount() == rows);
        return list;
    }

    @Test
    public void addressBookAddsEditsPicksAndDeletes() {
        GoToShipmentActivity form = ShipmentFormTest.openForm(server, "13700000201");
        tap(form, R.id.dzb_text);
        ActivityController<LocationManagerActivity> book = open(form, LocationManagerActivity.class);
        // A new user starts with an empty book.
        list(book.get(), 0);

        tap(book.get(), R.id.app_skip_text);
        AddLocationManagerActivity add = open(book.get(), AddLocationManagerActivity.class).get();
        // Opened from the book's header link, the add screen's button reads 添加, as opposed to 修改
        // for an edit.
        assertEquals("添加", text(add, R.id.add_location));
        // The checks run in a fixed order (region, detail, contact, phone), so each field filled
        // moves the error toast on to the next.
        toastOn(add, R.id.add_location, "省市区选择错误!");
        pickRegion(add, R.id.select_diqu, "安徽省", "合肥市", "瑶海区");
        toastOn(add, R.id.add_location, "详细地址输入错误!");
        type(add, R.id.ed_location_details, "胜利路5号");
        toastOn(add, R.id.add_location, "联系人不能为空!");
        type(add, R.id.consignee, "李四");
        toastOn(add, R.id.add_location, "联系人电话不能为空!");
        type(add, R.id.phone, "13700000299");
        toastOn(add, R.id.add_location, "添加成功");
        // A successful add closes the screen.
        assertTrue(add.isFinishing());
        // the address's region is not put into the form under it
        assertEquals("", text(form, R.id.select_diqu));

        backTo(book);
        View row = list(book.get(), 1).getChildAt(0);
        // The region appears as province, city and district joined with hyphens.
        assertEquals("安徽省-合肥市-瑶海区", ((TextView) row.findViewById(R.id.location_name)).getText().toString());
        row.findViewById(R.id.location_updata).performClick();
        AddLocationManagerActivity edit = open(book.get(), AddLocationManagerActivity.class).get();
        // The row's edit link opens the same screen in edit mode, pre-filled with the address.
        assertEquals("修改", text(edit, R.id.add_location));
        assertEquals("胜利路5号", text(edit, R.id.ed_location_details));
        type(edit, R.id.phone, "13700000298");
        toastOn(edit, R.id.add_location, "修改成功");
        backTo(book);
        // The new phone shows only after the book reloads following backTo, so the test polls for
        // it.
        idleUntil("the edited phone", () -> "13700000298".equals(
                ((TextView) book.get().findViewById(R.id.user_phone)).getText().toString()));

        // a pick fills the region and the detail of the form's loading place
        list(book.get(), 1).getChildAt(0).performClick();
        // A pick closes the book and copies region and detail into the form field that opened it.
        assertTrue(book.get().isFinishing());
        assertEquals("安徽省-合肥市-瑶海区", text(form, R.id.select_diqu));
        assertEquals("胜利路5号", text(form, R.id.diqu_details));
        // and, from the unloading place's link, those of the unloading place
        tap(form, R.id.dzb_text1);
        // A fresh book opened from the unloading link fills the unloading fields, not the loading
        // ones.
        ActivityController<LocationManagerActivity> book2 = open(form, LocationManagerActivity.class);
        list(book2.get(), 1).getChildAt(0).performClick();
        assertEquals("安徽省-合肥市-瑶海区", text(form, R.id.select_diqu1));
        assertEquals("胜利路5号", text(form, R.id.diqu_details1));

        tap(form, R.id.dzb_text);
        ActivityController<LocationManagerActivity> book3 = open(form, LocationManagerActivity.class);
        // The row's delete link removes the address; the toast and the empty list confirm it on
        // screen.
        list(book3.get(), 1).getChildAt(0).findViewById(R.id.location_delect).performClick();
        awaitToast("删除成功");
        list(book3.get(), 0);
        // The server must also hold no addresses for this user afterwards.
        assertTrue(server.orders.addressesOf(server.store.byMobile("13700000201").id).isEmpty());
    }

    @Test
    public void aContactPostedBeforeTheAddScreenFillsIt() {
        MesageAddEventBus contact = new MesageAddEventBus();
        contact.setUserName("王五");
        contact.setUserPhone("13700000297");
        // The contact is posted before the screen exists, so only a sticky subscription can
        // deliver it.
        EventBus.getDefault().postSticky(contact);
        AddLocationManagerActivity add = AppHarness.start(AddLocationManagerActivity.class);
        assertEquals("王五", text(add, R.id.consignee));
        assertEquals("13700000297", text(add, R.id.phone));
    }

    @Test
    public void closedAddScreensRegionPickerLeavesTheBus() {
        ActivityController<AddLocationManagerActivity> add = Robolectric.buildActivity(AddLocationManagerActivity.class).setup();
        View picker = add.get().findViewById(R.id.select_ssq);
        add.pause().stop().destroy();
        // Once the add screen is destroyed, its region picker view must no longer be registered on
        // the default bus; otherwise it would keep receiving events.
        assertFalse(EventBus.getDefault().isRegistered(picker));
    }
}
