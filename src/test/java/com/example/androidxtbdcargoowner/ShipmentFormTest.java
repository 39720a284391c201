/*
 * Drives the shipment screens end to end under Robolectric against the server held in `server`.
 * Each test signs a shipper in through openForm and fills the route form with pickRegion and
 * pickDate. It then walks the cargo, vehicle and remarks sub-pages and the price screen. Finally
 * it checks both the text on screen and the Waybill that the server's store recorded. The static
 * helpers find views by their shown text, wait for a new popup or an exact toast, and decode the
 * QR bitmap. setUp clears sticky EventBus events first because one test posts sticky addresses
 * that a form opened later would otherwise receive.
 */
package com.example.androidxtbdcargoowner;

import static com.example.androidxtbdcargoowner.AppHarness.awaitToast;
import static com.example.androidxtbdcargoowner.AppHarness.idleUntil;
import static com.example.androidxtbdcargoowner.AppHarness.next;
import static com.example.androidxtbdcargoowner.AppHarness.nextIntent;
import static com.example.androidxtbdcargoowner.AppHarness.tap;
import static com.example.androidxtbdcargoowner.AppHarness.text;
import static com.example.androidxtbdcargoowner.AppHarness.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.androidxtbdcargoowner.event.LocationMessageBus;
import com.example.androidxtbdcargoowner.event.LocationMessageBus2;
import com.example.androidxtbdcargoowner.ui.main.AppHomeActivity;
import com.example.androidxtbdcargoowner.ui.main.activity.CargoInformationActivity;
import com.example.androidxtbdcargoowner.ui.main.activity.GoToShipmentActivity;
import com.example.androidxtbdcargoowner.ui.main.activity.RemarksActivity;
import com.example.androidxtbdcargoowner.ui.main.activity.ShipmentActivity;
import com.example.androidxtbdcargoowner.ui.main.activity.ShipmentSucceedActivity;
import com.example.androidxtbdcargoowner.ui.main.activity.VehicleLeaderActivity;
import com.luck.picture.lib.config.PictureConfig;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;
import standin.Waybill;

/** O3-O9: the shipment form, its pickers and sub-pages, the goods photo, submitting, the success page. */
@RunWith(RobolectricTestRunner.class)
public class ShipmentFormTest {
    /**
     * A fresh server from setUp for every test. Tests read and change its store directly
     * (accounts, wallets, waybills) and fetch uploaded files from its base URL.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.server();
        // Sticky events outlive a test, so without this the addresses posted in
        // formOpensWithTheAddressesPickedEarlier could prefill forms in other tests.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** A certified shipper with an opened wallet taps 发货 on the orders tab. */
    static GoToShipmentActivity openForm(StandInServer server, String mobile) {
        AppHomeActivity home = OrdersTabTest.home(server, mobile, true);
        // The wallet is marked opened in the store before the tap, so img_release_order meets an
        // opened wallet; certification comes from the true flag passed to OrdersTabTest.home.
        server.store.wallet(server.store.byMobile(mobile).id).opened = true;
        home.findViewById(R.id.img_release_order).performClick();
        return next(home, GoToShipmentActivity.class);
    }

    /** Taps the view and waits for exactly this toast (also when the last toast had the same text). */
    static void toastOn(Activity screen, int id, String text) {
        // Clearing first means awaitToast cannot match a toast raised before this tap.
        ShadowToast.reset();
        tap(screen, id);
        awaitToast(text);
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text exactly. It returns
     * root itself when root matches, otherwise the first match among the children in child order,
     * or null if nothing matches. Views that are neither a TextView nor a ViewGroup end their
     * branch.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until a view shows the text, then taps it. */
    static void click(View root, String text) {
        // Waiting first matters because picker lists can fill asynchronously. find runs again
        // after the wait and clicks the first matching view.
        idleUntil(text, () -> find(root, text) != null);
        find(root, text).performClick();
    }

    /**
     * The latest popup is recorded before the action runs, and the wait only ends on a different
     * popup that is showing. This keeps a popup left over from an earlier step from being taken as
     * the new one; the popup is read again after the wait.
     */
    static PopupWindow popupAfter(Runnable action) {
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        action.run();
        idleUntil("a popup", () -> {
            PopupWindow now = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return now != null && now != before && now.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the region picker of the region text and taps the names in turn. */
    static PopupWindow pickRegion(Activity screen, int regionId, String... names) {
        // Every name is clicked inside the same popup, so one picker walks through province, city
        // and district in turn.
        PopupWindow picker = popupAfter(() -> tap(screen, regionId));
        for (String name : names) {
            click(picker.getContentView(), name);
        }
        return picker;
    }

    /** Takes today's date in the load-time picker. */
    static void pickDate(Activity form) {
        // Confirms without touching the DatePicker, so the picker's initial date is the one taken.
        popupAfter(() -> tap(form, R.id.load_time)).getContentView().findViewById(R.id.confirm_time_tv).performClick();
    }

    @Test
    public void routeFormChecksItsFieldsAndTakesRegionsAndDate() {
        GoToShipmentActivity form = openForm(server, "13700000101");
        // On an empty form the loading region is the first check to fail, so next only toasts.
        toastOn(form, R.id.next_btn, "装货点输入错误!");
        // the city is chosen again before the district: only the last city counts
        PopupWindow picker = pickRegion(form, R.id.select_diqu, "安徽省", "合肥市");
        // Makes sure the district level of 合肥市 has loaded before another city is picked.
        idleUntil("the districts of 合肥市", () -> find(picker.getContentView(), "蜀山区") != null);
        // 芜湖市 is still findable in the popup's views while districts are listed. The assertion
        // below shows this later city replacing 合肥市.
        click(picker.getContentView(), "芜湖市");
        click(picker.getContentView(), "镜湖区");
        // Picking a district closes the picker and fills select_diqu.
        idleUntil("the loading region", () -> !picker.isShowing());
        assertEquals("安徽省-芜湖市-镜湖区", text(form, R.id.select_diqu));
        // The checks run in a fixed order: loading region, loading address, unloading region,
        // unloading address, then load time.
        toastOn(form, R.id.next_btn, "装货点地址不能为空!");
        type(form, R.id.diqu_details, "长江路1号");
        toastOn(form, R.id.next_btn, "卸货点输入错误!");

        // confirm takes a province and a city without a district; a province alone does nothing
        PopupWindow unload = pickRegion(form, R.id.select_diqu1, "陕西省");
        // With only a province chosen, confirm leaves the popup open and does not fill the field.
        unload.getContentView().findViewById(R.id.confirm_time_tv).performClick();
        assertTrue(unload.isShowing());
        click(unload.getContentView(), "西安市");
        unload.getContentView().findViewById(R.id.confirm_time_tv).performClick();
        // Without a district the text has two parts joined by one hyphen.
        assertEquals("陕西省-西安市", text(form, R.id.select_diqu1));
        toastOn(form, R.id.next_btn, "卸货点地址不能为空!");
        type(form, R.id.diqu_details1, "高新路2号");
        toastOn(form, R.id.next_btn, "装货时间输入错误!");

        PopupWindow date = popupAfter(() -> tap(form, R.id.load_time));
        ((DatePicker) date.getContentView().findViewById(R.id.timepicker)).updateDate(2030, 4, 6);
        // DatePicker months count from zero, so month 4 appears as 05 in load_time, and month and
        // day are both zero-padded.
        date.getContentView().findViewById(R.id.confirm_time_tv).performClick();
        assertEquals("2030-05-06", text(form, R.id.load_time));

        tap(form, R.id.next_btn);
        Intent shipment = nextIntent(form);
        assertEquals(ShipmentActivity.class.getName(), shipment.getComponent().getClassName());
        // Each field reaches ShipmentActivity unchanged as a string extra, with the hyphenated
        // region kept apart from the detail address.
        assertEquals("安徽省-芜湖市-镜湖区", shipment.getStringExtra("loadDataString"));
        assertEquals("长江路1号", shipment.getStringExtra("loadDataStringX"));
        assertEquals("陕西省-西安市", shipment.getStringExtra("unLoadDataString"));
        assertEquals("高新路2号", shipment.getStringExtra("unLoadDataStringX"));
        assertEquals("2030-05-06", shipment.getStringExtra("loadTime"));
    }

    @Test
    public void cargoVehiclesAndRemarksGoOutWithTheShipment() throws Exception {
        GoToShipmentActivity form = openForm(server, "13700000102");
        tap(form, R.id.tv_car_info);
        CargoInformationActivity cargo = next(form, CargoInformationActivity.class);
        toastOn(cargo, R.id.next_btn, "请选择货物名称");
        PopupWindow goods = popupAfter(() -> tap(cargo, R.id.tv_goods_name));
        // Confirm with nothing chosen repeats the toast that next_btn just raised, so the toast is
        // reset to tell the new one apart.
        ShadowToast.reset();
        goods.getContentView().findViewById(R.id.confirm_tv).performClick();
        awaitToast("请选择货物名称");
        click(goods.getContentView(), "钢材");
        goods.getContentView().findViewById(R.id.confirm_tv).performClick();
        toastOn(cargo, R.id.next_btn, "请填写重量");
        type(cargo, R.id.et_number, "20");
        toastOn(cargo, R.id.next_btn, "请选择货物单位");
        PopupWindow units = popupAfter(() -> tap(cargo, R.id.tv_calc));
        ShadowToast.reset();
        units.getContentView().findViewById(R.id.confirm_tv).performClick();
        awaitToast("请选择货物单位");
        click(units.getContentView(), "吨");
        units.getContentView().findViewById(R.id.confirm_tv).performClick();
        // the car count stays within 1..10
        tap(cargo, R.id.img_sub);
        assertEquals("1", text(cargo, R.id.tv_number));
        for (int i = 0; i < 10; i++) {
            tap(cargo, R.id.img_add);
        }
        assertEquals("10", text(cargo, R.id.tv_number));
        for (int i = 0; i < 8; i++) {
            tap(cargo, R.id.img_sub);
        }
        type(cargo, R.id.et_car_type, "保价");
        tap(cargo, R.id.next_btn);
        assertTrue(cargo.isFinishing());
        // The summary is goods, the et_car_type note, and weight with unit, joined by commas, then
        // a full-width comma before the car count.
        assertEquals("钢材,保价,20吨，2辆", text(form, R.id.tv_car_info));

        tap(form, R.id.tv_car_type);
        VehicleLeaderActivity vehicles = next(form, VehicleLeaderActivity.class);
        View lengths = vehicles.findViewById(R.id.vehicle_length);
        for (String length : new String[]{"1.8米", "2.7米", "3.8米"}) {
            click(lengths, length);
        }
        // A fourth length is refused with a toast, and the three already chosen stay as they are.
        ShadowToast.reset();
        click(lengths, "4.2米");
        awaitToast("只能选择3项");
        click(vehicles.findViewById(R.id.vehicle_type), "平板");
        tap(vehicles, R.id.next_btn);
        // Lengths in the order they were picked, then the type, all joined by commas.
        assertEquals("1.8米,2.7米,3.8米,平板", text(form, R.id.tv_car_type));

        tap(form, R.id.tv_remarks);
        RemarksActivity remarks = next(form, RemarksActivity.class);
        type(remarks, R.id.et_content, "轻拿轻放");
        click(remarks.findViewById(R.id.recycle_goods), "随时装");
        click(remarks.findViewById(R.id.recycle_car), "需雨布");
        // Tapping 随时装 a second time unselects it, so only 需雨布 follows the typed content.
        click(remarks.findViewById(R.id.recycle_goods), "随时装");
        tap(remarks, R.id.next_btn);
        assertEquals("轻拿轻放,需雨布", text(form, R.id.tv_remarks));

        pickRegion(form, R.id.select_diqu, "安徽省", "合肥市", "蜀山区");
        type(form, R.id.diqu_details, "长江路1号");
        pickRegion(form, R.id.select_diqu1, "江苏省", "南京市", "玄武区");
        type(form, R.id.diqu_details1, "中山路3号");
        pickDate(form);
        tap(form, R.id.next_btn);
        ShipmentActivity shipment = next(form, ShipmentActivity.class);
        // Freight is the first required field on the price screen; the consignee name and mobile
        // are filled here but not demanded by this check.
        toastOn(shipment, R.id.next_btn, "运费不能为空!");
        type(shipment, R.id.huowu_name, "张三");
        type(shipment, R.id.huowu_tiji, "13700000199");
        type(shipment, R.id.et_money, "1500");
        tap(shipment, R.id.next_btn);
        ShipmentSucceedActivity succeed = next(shipment, ShipmentSucceedActivity.class);
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());

        // The first waybill stored for this shipper, the one just sent.
        Waybill waybill = server.store.waybillsOf(server.store.byMobile("13700000102").id).get(0);
        assertEquals(Waybill.TO_PAY, waybill.ddzt);
        assertEquals("钢材", waybill.goodsName);
        assertEquals(20, waybill.amount, 0);
        assertEquals("吨", waybill.measureUnit);
        assertEquals(1500, waybill.tyContractMoney, 0);
        assertEquals("张三", waybill.consigneeName);
        assertEquals("13700000199", waybill.consigneeMobile);
        assertEquals("安徽省-合肥市-蜀山区", waybill.loadAreaRegion);
        assertEquals("中山路3号", waybill.unloadAddress);
        // Vehicle choices and remarks travel as a JSON object in modifyRemark. In it, lengths and
        // types are strings that look like JSON arrays with a space after each comma, vehicles is
        // the car count 2, other is the et_car_type note, and bz is the remark summary.
        JSONObject remark = new JSONObject(waybill.modifyRemark);
        assertEquals("[\"1.8米\", \"2.7米\", \"3.8米\"]", remark.getString("lengths"));
        assertEquals("[\"平板\"]", remark.getString("types"));
        assertEquals("2", remark.getString("vehicles"));
        assertEquals("保价", remark.getString("other"));
        assertEquals("轻拿轻放,需雨布", remark.getString("bz"));

        // O9: the success page shows the route and the order's QR code, saves it, and ships again
        assertEquals("安徽省-合肥市-蜀山区", text(succeed, R.id.tv_zhuang_address1_name));
        assertEquals("长江路1号", text(succeed, R.id.tv_zhuang_address2_name));
        assertEquals("江苏省-南京市-玄武区", text(succeed, R.id.tv_xie_address1_name));
        assertEquals("中山路3号", text(succeed, R.id.tv_xie_address2_name));
        // The QR text ends with the waybill's orderNumber and type=xtbd as query parameters.
        assertTrue(qr(succeed).endsWith("orderNumber=" + waybill.orderNumber + "&type=xtbd"));
        tap(succeed, R.id.img_save);
        // The test answers request code 50 with both storage permissions denied (-1). That must
        // toast and start the app-details settings page.
        succeed.onRequestPermissionsResult(50, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1, -1});
        assertEquals("请给与权限", ShadowToast.getTextOfLatestToast());
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextIntent(succeed).getAction());
        shadowOf(succeed).getNextStartedActivity(); // the permission request
        // The granted path is then tried on the same page.
        savesToTheAlbum(succeed);

        tap(succeed, R.id.tv_again);
        assertTrue(succeed.isFinishing());
        Intent home = nextIntent(succeed);
        assertEquals(AppHomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is built from the very intent that the success page started, so the flow carries on
        // as the app would.
        AppHomeActivity again = org.robolectric.Robolectric.buildActivity(AppHomeActivity.class, home).setup().get();
        again.findViewById(R.id.img_release_order).performClick();
        GoToShipmentActivity form2 = next(again, GoToShipmentActivity.class);
        // A fresh form starts with empty cargo info.
        assertEquals("", text(form2, R.id.tv_car_info));
        pickRegion(form2, R.id.select_diqu, "安徽省", "合肥市", "蜀山区");
        type(form2, R.id.diqu_details, "长江路1号");
        pickRegion(form2, R.id.select_diqu1, "江苏省", "南京市", "鼓楼区");
        type(form2, R.id.diqu_details1, "汉中路4号");
        pickDate(form2);
        tap(form2, R.id.next_btn);
        // the cargo of the first shipment does not go out unseen with the second
        Intent second = nextIntent(form2);
        // Both extras are empty strings, not null and not the first shipment's values.
        assertEquals("", second.getStringExtra("goodName"));
        assertEquals("", second.getStringExtra("amount"));
    }

    /** The text of the QR code in img_code. */
    static String qr(Activity screen) throws Exception {
        // Copies img_code's ARGB pixels into an array and lets ZXing decode them as a QR code. If
        // no code is found, decode throws and the test fails.
        android.graphics.Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img_code)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        com.google.zxing.LuminanceSource source = new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(source))).getText();
    }

    /** With the storage permissions, img_save writes a JPEG to the external storage. */
    static void savesToTheAlbum(Activity screen) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        File album = Environment.getExternalStorageDirectory();
        album.mkdirs();
        // Two seconds of slack lets file times stored at a coarser grain still count as written
        // after the tap.
        long start = System.currentTimeMillis() - 2000;
        toastOn(screen, R.id.img_save, "保存到相册成功");
        // Only files ending in upper-case .JPEG and written since start count, so older files in
        // the folder cannot pass the check.
        assertTrue(album.listFiles((dir, name) -> name.endsWith(".JPEG") && new File(dir, name).lastModified() >= start).length > 0);
    }

    @Test
    public void goodsPhotoFromCameraOrGalleryIsUploadedAndSent() throws Exception {
        GoToShipmentActivity form = openForm(server, "13700000103");
        pickRegion(form, R.id.select_diqu, "安徽省", "合肥市", "包河区");
        type(form, R.id.diqu_details, "一号仓");
        pickRegion(form, R.id.select_diqu1, "陕西省", "宝鸡市", "渭滨区");
        type(form, R.id.diqu_details1, "二号仓");
        pickDate(form);
        tap(form, R.id.next_btn);
        ShipmentActivity shipment = next(form, ShipmentActivity.class);

        // Both permissions are granted first, so each entry goes straight to picking a photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The camera photo is red and the gallery photo green. The gallery photo is picked last
        // and is the one the waybill must point to.
        photo(shipment, R.id.camera_id, PictureConfig.REQUEST_CAMERA, 0xff0000);
        byte[] gallery = photo(shipment, R.id.image_list, PictureConfig.CHOOSE_REQUEST, 0x00ff00);

        type(shipment, R.id.et_money, "800");
        tap(shipment, R.id.next_btn);
        next(shipment, ShipmentSucceedActivity.class);
        Waybill waybill = server.store.waybillsOf(server.store.byMobile("13700000103").id).get(0);
        assertTrue(waybill.goodsImgPath.startsWith("upload/"));
        // Byte-for-byte equality shows the PNG was uploaded unchanged and that goodsImgPath is its
        // path on the server.
        assertArrayEquals(gallery, fetch(waybill.goodsImgPath));

        // without the permissions: a toast and the app's settings page
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        tap(shipment, R.id.huowu_image);
        assertEquals(Manifest.permission.CAMERA, shadowOf(shipment).getLastRequestedPermission().requestedPermissions[0]);
        shipment.onRequestPermissionsResult(50, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{-1, -1});
        assertEquals("请给与权限", ShadowToast.getTextOfLatestToast());
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextIntent(shipment).getAction());
    }

    /** Picks a photo through the bottom dialog's entry and waits until its upload is shown. */
    private byte[] photo(ShipmentActivity shipment, int entry, int requestCode, int colour) {
        ImageView image = shipment.findViewById(R.id.huowu_image);
        // The drawable shown before picking, so the wait below ends only when the upload replaces
        // it.
        android.graphics.drawable.Drawable shown = image.getDrawable();
        byte[] bytes = AppHarness.png(colour);
        // The runnable taps the image and then the dialog entry (camera_id or image_list).
        // requestCode must be the one that entry's result comes back under.
        AppHarness.pickPhoto(shipment, () -> {
            tap(shipment, R.id.huowu_image);
            ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        }, requestCode, bytes);
        idleUntil("the uploaded photo", () -> image.getDrawable() != null && image.getDrawable() != shown);
        return bytes;
    }

    private byte[] fetch(String path) throws Exception {
        // Reads the stored relative path from the server's base URL one byte at a time until end
        // of stream; try-with-resources closes the stream.
        try (java.io.InputStream in = new java.net.URL(server.baseUrl() + path).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                out.write(b);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void aNewFormShowsTheVehiclesAndRemarksPickedLast() {
        // No openForm here, because nothing in this test involves the server's store.
        GoToShipmentActivity form = AppHarness.start(GoToShipmentActivity.class);
        tap(form, R.id.tv_car_type);
        VehicleLeaderActivity vehicles = next(form, VehicleLeaderActivity.class);
        click(vehicles.findViewById(R.id.vehicle_length), "9.6米");
        tap(vehicles, R.id.next_btn);
        // A new form shows the previous choice, so the choice outlives the activity that made it.
        GoToShipmentActivity again = AppHarness.start(GoToShipmentActivity.class);
        assertEquals("9.6米", text(again, R.id.tv_car_type));
        tap(again, R.id.tv_remarks);
        RemarksActivity remarks = next(again, RemarksActivity.class);
        type(remarks, R.id.et_content, "防潮");
        tap(remarks, R.id.next_btn);
        // Remarks are kept the same way as the vehicle choice.
        assertEquals("防潮", text(AppHarness.start(GoToShipmentActivity.class), R.id.tv_remarks));
    }

    /** The form opens with the addresses picked from the book for an earlier form. */
    @Test
    public void formOpensWithTheAddressesPickedEarlier() {
        LocationMessageBus load = new LocationMessageBus();
        load.setLocationName("安徽省-合肥市-瑶海区");
        load.setLocationDetails("胜利路5号");
        // Posted sticky before the form opens, so the form still receives them when it subscribes;
        // LocationMessageBus fills the loading fields and LocationMessageBus2 the unloading ones.
        EventBus.getDefault().postSticky(load);
        LocationMessageBus2 unload = new LocationMessageBus2();
        unload.setLocationName("陕西省-西安市-雁塔区");
        unload.setLocationDetails("高新路2号");
        EventBus.getDefault().postSticky(unload);
        GoToShipmentActivity form = openForm(server, "13700002601");
        assertEquals("安徽省-合肥市-瑶海区", text(form, R.id.select_diqu));
        assertEquals("胜利路5号", text(form, R.id.diqu_details));
        assertEquals("陕西省-西安市-雁塔区", text(form, R.id.select_diqu1));
        assertEquals("高新路2号", text(form, R.id.diqu_details1));
    }

    @Test
    public void closedFormsRegionPickersLeaveTheBus() {
        ActivityController<GoToShipmentActivity> form = Robolectric.buildActivity(GoToShipmentActivity.class).setup();
        View load = form.get().findViewById(R.id.select_location_l1);
        View unload = form.get().findViewById(R.id.select_location_l2);
        // After pause, stop and destroy, neither select_location_l1 nor select_location_l2 may
        // remain an EventBus subscriber.
        form.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(load));
        assertFalse(EventBus.getDefault().isRegistered(unload));
    }
}
