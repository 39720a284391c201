/*
 * Drives the shipment-template screens under Robolectric against the app's local server. Each test
 * reaches the template list from the shipment form, or starts the add screen directly. It works
 * the screens through the AppHarness and ShipmentFormTest helpers, then checks both the rows shown
 * and the templates the server stored. The helpers follow one pattern: tap a view, take the
 * activity that tap started with next, and idle until the screen reaches the expected state, since
 * replies arrive asynchronously.
 */
package com.example.androidxtbdcargoowner;

import static com.example.androidxtbdcargoowner.AppHarness.awaitToast;
import static com.example.androidxtbdcargoowner.AppHarness.idleUntil;
import static com.example.androidxtbdcargoowner.AppHarness.next;
import static com.example.androidxtbdcargoowner.AppHarness.tap;
import static com.example.androidxtbdcargoowner.AppHarness.text;
import static com.example.androidxtbdcargoowner.AppHarness.type;
import static com.example.androidxtbdcargoowner.ShipmentFormTest.click;
import static com.example.androidxtbdcargoowner.ShipmentFormTest.pickRegion;
import static com.example.androidxtbdcargoowner.ShipmentFormTest.popupAfter;
import static com.example.androidxtbdcargoowner.ShipmentFormTest.toastOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.ui.main.activity.AddTemplateActivity;
import com.example.androidxtbdcargoowner.ui.main.activity.CargoInformationActivity;
import com.example.androidxtbdcargoowner.ui.main.activity.GoToShipmentActivity;
import com.example.androidxtbdcargoowner.ui.main.activity.RemarksActivity;
import com.example.androidxtbdcargoowner.ui.main.activity.ShipmentTemplateActivity;
import com.example.androidxtbdcargoowner.ui.main.activity.UpdateTemplateActivity;
import com.example.androidxtbdcargoowner.ui.main.activity.VehicleLeaderActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

/** O13-O15: shipment templates from the shipment form: list with paging, refresh, delete, new, edit. */
@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.server();
        // Sticky events are cleared before each test, so none left by an earlier test are
        // delivered to screens started in this one.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * The list is reached from the form's template entry; next returns the activity that tap
     * started.
     */
    private static ShipmentTemplateActivity templates(GoToShipmentActivity form) {
        tap(form, R.id.ll_send_temp);
        return next(form, ShipmentTemplateActivity.class);
    }

    /**
     * Waits for exactly count adapter items, not at least count. So after a refresh, a check for
     * 10 fails if the list kept the 12 it had from paging.
     */
    private static RecyclerView rows(ShipmentTemplateActivity list, int count) {
        RecyclerView rows = list.findViewById(R.id.template_recycle);
        idleUntil(count + " rows", () -> rows.getAdapter().getItemCount() == count);
        return rows;
    }

    /**
     * child is an index among laid-out children, not an adapter position, so callers scroll first
     * to bring the wanted row among the children.
     */
    private static String row(RecyclerView rows, int child, int id) {
        return ((TextView) rows.getChildAt(child).findViewById(id)).getText().toString();
    }

    /** Scrolls the list to its end, which asks for the next page. */
    private static void loadMore(RecyclerView rows) {
        // Clears the toasts shown so far, so only toasts raised after this scroll remain to be
        // matched.
        ShadowToast.reset();
        rows.scrollToPosition(0);
        // Starting from the top, with a child laid out, gives the large scroll below a real
        // distance to travel. It then reaches the end even if the list was already sitting there.
        idleUntil("the top of the list", () -> rows.getChildCount() > 0 && !rows.canScrollVertically(-1));
        rows.scrollBy(0, 100000);
    }

    /** Takes 9.6米 and 厢式 on the vehicle page and 防潮 on the remarks page of a template screen. */
    private static void vehiclesAndRemark(Activity screen) {
        tap(screen, R.id.tv_car_type);
        VehicleLeaderActivity vehicles = next(screen, VehicleLeaderActivity.class);
        click(vehicles.findViewById(R.id.vehicle_length), "9.6米");
        click(vehicles.findViewById(R.id.vehicle_type), "厢式");
        tap(vehicles, R.id.next_btn);
        // The vehicle page hands back its picks as length then type, joined by a comma.
        assertEquals("9.6米,厢式", text(screen, R.id.tv_car_type));
        tap(screen, R.id.tv_remarks);
        RemarksActivity remarks = next(screen, RemarksActivity.class);
        type(remarks, R.id.et_content, "防潮");
        tap(remarks, R.id.next_btn);
        assertEquals("防潮", text(screen, R.id.tv_remarks));
    }

    /**
     * The new account has no templates, so the first load ends in the no-more-data toast. The add
     * screen is then walked through its checks in order: load region, load address, unload region,
     * unload address, cargo. Each toast shows the previous field was accepted before the next
     * check fired.
     */
    @Test
    public void newTemplateChecksItsFieldsAndIsListed() throws Exception {
        GoToShipmentActivity form = ShipmentFormTest.openForm(server, "13700000301");
        ShipmentTemplateActivity list = templates(form);
        awaitToast("没有数据了");
        tap(list, R.id.app_skip_text);
        AddTemplateActivity add = next(list, AddTemplateActivity.class);
        toastOn(add, R.id.next_btn, "装货点输入错误!");
        pickRegion(add, R.id.select_diqu, "安徽省", "芜湖市", "鸠江区");
        toastOn(add, R.id.next_btn, "装货点地址不能为空!");
        type(add, R.id.diqu_details, "港口路8号");
        toastOn(add, R.id.next_btn, "卸货点输入错误!");
        pickRegion(add, R.id.select_diqu1, "陕西省", "西安市", "碑林区");
        toastOn(add, R.id.next_btn, "卸货点地址不能为空!");
        type(add, R.id.diqu_details1, "南大街9号");
        // the template's regions are not put into the form under it
        assertEquals("", text(form, R.id.select_diqu) + text(form, R.id.select_diqu1));
        toastOn(add, R.id.next_btn, "货物信息输入错误!");

        tap(add, R.id.tv_car_info);
        CargoInformationActivity cargo = next(add, CargoInformationActivity.class);
        // popupAfter returns the popup the tap opened; a pick only takes effect once its
        // confirm_tv is clicked.
        PopupWindow goods = popupAfter(() -> tap(cargo, R.id.tv_goods_name));
        click(goods.getContentView(), "粮食");
        goods.getContentView().findViewById(R.id.confirm_tv).performClick();
        type(cargo, R.id.et_number, "30");
        PopupWindow units = popupAfter(() -> tap(cargo, R.id.tv_calc));
        click(units.getContentView(), "方");
        units.getContentView().findViewById(R.id.confirm_tv).performClick();
        // One tap here yields the 2辆 in the summary below, so the vehicle count starts at 1.
        tap(cargo, R.id.img_add);
        tap(cargo, R.id.next_btn);
        assertEquals("粮食,30方,2辆", text(add, R.id.tv_car_info));
        vehiclesAndRemark(add);
        tap(add, R.id.car_right);

        toastOn(add, R.id.next_btn, "添加成功");
        assertTrue(add.isFinishing());
        // The adapter count and a laid-out child are awaited separately, since the adapter can
        // hold the new row before the RecyclerView has laid it out.
        RecyclerView rows = rows(list, 1);
        idleUntil("the new row", () -> rows.getChildCount() == 1);
        assertEquals("粮食", row(rows, 0, R.id.tv_name));
        assertEquals("安徽省-芜湖市-鸠江区", row(rows, 0, R.id.tv_zhuang_address1_name));
        // The unload address, the remark and the vehicle requirements are checked on the stored
        // template because the row does not show them.
        JSONObject saved = server.orders.templatesOf(server.store.byMobile("13700000301").id).get(0);
        assertEquals("南大街9号", saved.getString("unloadAddress"));
        assertEquals("防潮", saved.getString("bz"));
        // ycyq is stored as JSON text inside the template and must be parsed a second time; its
        // lengths value is itself JSON array text.
        JSONObject ycyq = JSONObject.parseObject(saved.getString("ycyq"));
        assertEquals("1", ycyq.getString("category"));
        assertEquals("2", ycyq.getString("vehicles"));
        assertEquals("[\"9.6米\"]", ycyq.getString("lengths"));
    }

    /**
     * Twelve seeded templates give a first page of 10 and a second of 2, so a third page request
     * returns nothing and raises the no-more-data toast.
     */
    @Test
    public void templatesPageRefreshDeleteAndEdit() {
        String owner = server.store.addAccount("13700000302", "XTBD13700000302", 2).id;
        // Set to the empty updateFalg that WalletTest.home uses for a certified shipper.
        server.store.byId(owner).updateFalg = "";
        for (int i = 1; i <= 12; i++) {
            JSONObject template = new JSONObject();
            template.put("tyQualificationId", owner);
            template.put("goodName", "货物" + i);
            template.put("amount", i + ".5");
            template.put("measureUnit", "吨");
            template.put("loadAreaRegion", "安徽省-合肥市-蜀山区");
            template.put("loadAddress", "仓库" + i);
            template.put("unloadAreaRegion", "江苏省-南京市-鼓楼区");
            template.put("unloadAddress", "门店" + i);
            template.put("other", "");
            // One vehicle, category 0 and one length, escaped twice because a JSON array string
            // sits inside a JSON string inside a Java literal.
            template.put("ycyq", "{\"vehicles\":\"1\",\"category\":\"0\",\"lengths\":\"[\\\"5米\\\"]\"}");
            server.orders.addTemplate(template);
        }
        GoToShipmentActivity form = ShipmentFormTest.openForm(server, "13700000302");
        ShipmentTemplateActivity list = templates(form);
        RecyclerView rows = rows(list, 10);
        loadMore(rows);
        rows(list, 12);
        rows.scrollToPosition(11);
        // Rows are newest first, so the second page ends with 货物1. Its appearance as the last
        // child shows the second page has been laid out.
        idleUntil("the second page", () -> "货物1".equals(row(rows, rows.getChildCount() - 1, R.id.tv_name)));
        loadMore(rows);
        awaitToast("没有数据了");
        assertEquals(12, rows.getAdapter().getItemCount());

        // pull to refresh: the first page again
        rows.scrollToPosition(0);
        idleUntil("the top", () -> !rows.canScrollVertically(-1));
        // A down at y=10 and an up at y=600 50 ms later, with the list at its top, is taken as a
        // pull. rows(list, 10) then shows the 12 paged rows replaced by the first page.
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 600, 0));
        rows(list, 10);

        // delete after paging: the first page is shown again and paging goes on from it
        loadMore(rows);
        rows(list, 12);
        loadMore(rows);
        awaitToast("没有数据了");
        rows.scrollToPosition(0);
        // 货物12 is the newest template, so it is the top row.
        idleUntil("the first row", () -> "货物12".equals(row(rows, 0, R.id.tv_name)));
        rows.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        awaitToast("删除成功");
        // After the delete the count falls from 12 to 10, not to 11, because the list reloads its
        // first page. 货物11 moves to the top, and one more page brings the remaining row.
        rows(list, 10);
        idleUntil("the new first row", () -> "货物11".equals(row(rows, 0, R.id.tv_name)));
        loadMore(rows);
        rows(list, 11);

        // edit: the form is filled from the row; changed cargo is saved, the rest as it was
        rows.scrollToPosition(0);
        idleUntil("the first row", () -> "货物11".equals(row(rows, 0, R.id.tv_name)));
        rows.getChildAt(0).findViewById(R.id.tv_edit).performClick();
        UpdateTemplateActivity edit = next(list, UpdateTemplateActivity.class);
        // The edit screen is filled from the stored row. 11.5 comes from the seeded i + ".5" with
        // i = 11, and the vehicle count 1 and length 5米 come from ycyq.
        assertEquals("安徽省-合肥市-蜀山区", text(edit, R.id.select_diqu));
        assertEquals("门店11", text(edit, R.id.diqu_details1));
        assertEquals("货物11,11.5吨,1辆", text(edit, R.id.tv_car_info));
        assertEquals("5米", text(edit, R.id.tv_car_type));
        tap(edit, R.id.tv_car_info);
        CargoInformationActivity cargo = next(edit, CargoInformationActivity.class);
        assertEquals("货物11", text(cargo, R.id.tv_goods_name));
        // Only the amount changes; the goods name and the unit 吨 stay, giving 15吨.
        type(cargo, R.id.et_number, "15");
        tap(cargo, R.id.next_btn);
        assertEquals("货物11,15吨,1辆", text(edit, R.id.tv_car_info));
        toastOn(edit, R.id.next_btn, "修改成功");
        assertTrue(edit.isFinishing());

        // a second edit that leaves the cargo alone keeps that template's own cargo and takes
        // new vehicles and a remark
        rows(list, 10);
        idleUntil("the second row", () -> rows.getChildCount() > 1 && "货物10".equals(row(rows, 1, R.id.tv_name)));
        rows.getChildAt(1).findViewById(R.id.tv_edit).performClick();
        UpdateTemplateActivity edit2 = next(list, UpdateTemplateActivity.class);
        vehiclesAndRemark(edit2);
        toastOn(edit2, R.id.next_btn, "修改成功");

        // The assertions read index 0 as the first edit (货物11) and index 1 as the second (货物10),
        // the same newest-first order the screen shows.
        List<JSONObject> saved = server.orders.templatesOf(owner);
        assertEquals(11, saved.size());
        assertEquals("15", saved.get(0).getBigDecimal("amount").toPlainString());
        assertEquals("安徽省-合肥市-蜀山区", saved.get(0).getString("loadAreaRegion"));
        assertEquals("仓库11", saved.get(0).getString("loadAddress"));
        assertEquals("[\"5米\"]", JSONObject.parseObject(saved.get(0).getString("ycyq")).getString("lengths"));
        assertEquals("货物10", saved.get(1).getString("goodsName"));
        assertEquals("10.5", saved.get(1).getBigDecimal("amount").toPlainString());
        assertEquals("[\"厢式\"]", JSONObject.parseObject(saved.get(1).getString("ycyq")).getString("types"));
        assertEquals("防潮", saved.get(1).getString("bz"));
    }

    @Test
    public void aNewTemplateShowsTheRemarkPickedLast() {
        // The add screen is started on its own, without the list or form. A second one started
        // after finishing the first must show the remark picked on the first.
        AddTemplateActivity add = AppHarness.start(AddTemplateActivity.class);
        vehiclesAndRemark(add);
        add.finish();
        assertEquals("防潮", text(AppHarness.start(AddTemplateActivity.class), R.id.tv_remarks));
    }
}
