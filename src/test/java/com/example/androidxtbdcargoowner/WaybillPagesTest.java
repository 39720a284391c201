/*
 * Robolectric tests of the home screen's waybill tab and messages tab, run against a StandInServer
 * whose store each test fills before reading the screen back. Each test signs in its own mobile,
 * seeds waybills in a chosen state, opens the tab and switches pages by tapping radio buttons.
 * Rows are read by binding the list's adapter through page, list, card and rows. Every action
 * expected to reload the list runs inside awaitReply for the LIST path. setUp clears EventBus
 * registrations and the sticky search left by earlier tests, because the default bus outlives each
 * activity.
 */
package com.example.androidxtbdcargoowner;

import static com.example.androidxtbdcargoowner.AppHarness.awaitReply;
import static com.example.androidxtbdcargoowner.AppHarness.awaitToast;
import static com.example.androidxtbdcargoowner.AppHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidxtbdcargoowner.event.WaybillCodeString;
import com.example.androidxtbdcargoowner.ui.main.AppHomeActivity;
import com.example.androidxtbdcargoowner.ui.main.fragment.waybill.MessageFragment;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.Waybill;

/** W1-W5: the waybill tab's five state pages, search, pay, confirm receipt; the messages tab. */
@RunWith(RobolectricTestRunner.class)
public class WaybillPagesTest {
    /**
     * The server path the state pages call for their rows; each action expected to reload a page
     * runs inside awaitReply with this path.
     */
    private static final String LIST = "V6/AppShipper/selectOrderInfoPageList";
    private StandInServer server;
    private String owner;

    @Before
    public void setUp() throws Exception {
        // The server is shared across tests, so each test signs in a mobile of its own to keep its
        // waybills apart from the others'.
        server = AppHarness.server();
        // The page shown never leaves EventBus, whose default instance outlives each test's
        // activity: drop those of earlier tests and the last search, as a new process would start.
        java.lang.reflect.Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        // typesBySubscriber is a private map in EventBus with the registered subscribers as its
        // keys, reachable only through reflection.
        field.setAccessible(true);
        // The keys are copied into a new list first because unregister removes entries from that
        // same map while the loop is still running.
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
            // Only subscribers whose package ends in .fragment.waybill are dropped; other
            // registrations on the bus are left alone.
            if (subscriber.getClass().getPackage().getName().endsWith(".fragment.waybill")) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
        EventBus.getDefault().removeStickyEvent(WaybillCodeString.class);
    }

    private Intent signIn(String mobile) {
        Intent home = AppHarness.signIn(mobile);
        // owner must be set before waybill(), wallet() or credit() are called, since each of those
        // reads it; signIn therefore comes first in every test.
        owner = server.store.byMobile(mobile).id;
        return home;
    }

    /** Starts home and opens the waybill tab, which shows the paid page. */
    private static AppHomeActivity waybillTab(Intent intent) {
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class, intent).setup().get();
        // Tab 1 is selected inside awaitReply because opening the tab loads the paid page's rows.
        awaitReply(LIST, () -> ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select());
        return home;
    }

    /** A waybill of the signed-in shipper, released before the test as a shipment would be. */
    private String waybill(String number, int state, double money) {
        // The goods, amount, mileage and region values are the ones
        // eachStatePageListsOnlyItsOwnWaybills expects on the card, for example an amount of 30
        // shown as "30.0".
        Waybill waybill = new Waybill(number, owner);
        waybill.ddzt = state;
        waybill.tyContractMoney = money;
        waybill.goodsName = "煤炭";
        waybill.amount = 30;
        waybill.measureUnit = "吨";
        waybill.transportMileage = 120;
        waybill.loadAreaRegion = "合肥市";
        waybill.unloadAreaRegion = "芜湖市";
        server.store.addWaybill(waybill);
        // The number is returned so callers can build the rows they expect.
        return number;
    }

    private static void show(AppHomeActivity home, int radio) {
        // The radio tap runs inside awaitReply because each state page loads its rows when it is
        // shown.
        awaitReply(LIST, () -> tap(home, radio));
    }

    private static View page(AppHomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Pages go into the fragmentContent container, and earlier ones may remain there
            // hidden, so the page shown is the one that is not hidden.
            if (fragment.getId() == R.id.fragmentContent && !fragment.isHidden()) {
                return fragment.getView();
            }
        }
        // Fails the test at once when no page is shown, so no later lookup runs on null.
        throw new AssertionError("no waybill page shown");
    }

    private static RecyclerView list(AppHomeActivity home) {
        return page(home).findViewById(R.id.rec);
    }

    /** The card of row i, as the list binds it. */
    @SuppressWarnings("unchecked")
    private static View card(AppHomeActivity home, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list(home).getAdapter();
        // A fresh holder of view type 0 is created and bound, so rows that are off screen can be
        // read as well; this assumes the adapter has a single view type.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(home), 0);
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The order numbers of the rows shown; none when the empty image replaces the list. */
    private static List<String> rows(AppHomeActivity home) {
        List<String> numbers = new ArrayList<>();
        // A hidden list must come with the empty layout shown; that pairing is asserted before
        // returning no rows.
        if (list(home).getVisibility() != View.VISIBLE) {
            assertEquals(View.VISIBLE, page(home).findViewById(R.id.not_message_layout).getVisibility());
            return numbers;
        }
        // A visible list must come with the empty layout gone, so the two views can never be shown
        // together without the test failing.
        assertEquals(View.GONE, page(home).findViewById(R.id.not_message_layout).getVisibility());
        for (int i = 0; i < list(home).getAdapter().getItemCount(); i++) {
            // The card shows "运单号：" before the number; removing it leaves only the order number
            // for comparison.
            numbers.add(text(card(home, i), R.id.waybill_number).replace("运单号：", ""));
        }
        return numbers;
    }

    /** Scrolls the list to its top and pulls it down. */
    private static void refresh(AppHomeActivity home) {
        // The scroll to the top and 100 ms of idling come first so the pull starts from the top
        // row.
        list(home).scrollToPosition(0);
        AppHarness.idleFor(100);
        awaitReply(LIST, () -> {
            long now = SystemClock.uptimeMillis();
            // A down at y=5 and an up at y=2000, 300 ms later, make a downward pull on the list.
            list(home).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5, 0));
            list(home).dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 10, 2000, 0));
        });
    }

    /** Scrolls the list to its top, then past its last row. */
    private static void loadMore(AppHomeActivity home) {
        // Scrolling to the top first means the 100000 px scroll starts from a known place.
        list(home).scrollToPosition(0);
        AppHarness.idleFor(100);
        // 100000 px is far more than any list here can scroll, so the scroll goes past the last
        // row.
        awaitReply(LIST, () -> list(home).scrollBy(0, 100000));
    }

    private static void search(AppHomeActivity home, String text) {
        AppHarness.type(home, R.id.waybill_search_ed, text);
        // Only the button tap waits for the list reply; typing alone is not expected to send a
        // request.
        awaitReply(LIST, () -> tap(home, R.id.waybill_search_btn));
    }

    private static PopupWindow payPopup(AppHomeActivity home, int row) {
        View pay = card(home, row).findViewById(R.id.jiedan);
        // The button is checked for the pay label, so this helper only works on to-pay rows.
        assertEquals("立即支付", ((TextView) pay).getText().toString());
        pay.performClick();
        // Robolectric's shadow of the application keeps the most recent popup window, which is the
        // one the pay click opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void pay(AppHomeActivity home, int row) {
        // This waits for the pay reply only; tests that expect the list to reload as well wrap the
        // call in awaitReply for LIST.
        awaitReply("V6/PanBank/orderInfoPayApp", () -> payPopup(home, row).getContentView().findViewById(R.id.ddqrzf_id).performClick());
    }

    @Test
    public void eachStatePageListsOnlyItsOwnWaybills() {
        // The other account's waybill must not appear on any page of the signed-in shipper.
        String other = server.store.addAccount("13600000199", "XTBD13600000199", 2).id;
        server.store.addWaybill(new Waybill("YD1360000019901", other));
        Intent intent = signIn("13600000101");
        // One waybill per state, so each page should list exactly one row.
        String toPay = waybill("YD1360000010101", Waybill.TO_PAY, 1500);
        String paid = waybill("YD1360000010102", Waybill.PAID, 800);
        String transit = waybill("YD1360000010103", Waybill.IN_TRANSIT, 900);
        String service = waybill("YD1360000010104", Waybill.IN_SERVICE, 1000);
        String confirm = waybill("YD1360000010105", Waybill.TO_CONFIRM, 1100);

        AppHomeActivity home = waybillTab(intent);
        // The waybill tab opens on the left (paid) radio.
        assertTrue(((RadioButton) home.findViewById(R.id.left_view)).isChecked());
        assertFalse(((RadioButton) home.findViewById(R.id.right_view)).isChecked());
        assertEquals(Arrays.asList(paid), rows(home));
        View card = card(home, 0);
        assertEquals("货物名称：煤炭", text(card, R.id.goods_name_tv));
        assertEquals("货物重量(吨)：30.0", text(card, R.id.amount_tv));
        assertEquals("合肥市", text(card, R.id.load_area_region_tv));
        assertEquals("芜湖市", text(card, R.id.unload_area_region_tv));
        assertEquals("120.0km", text(card, R.id.distance));
        assertEquals("合同金额：800.0元", text(card, R.id.item_money));
        assertEquals(View.VISIBLE, card.findViewById(R.id.scanCode).getVisibility());
        // The icon is read from the list's real first child rather than card(), because the image
        // is loaded into the view on screen and arrives later; idleUntil waits for it.
        ImageView icon = list(home).getChildAt(0).findViewById(R.id.load_area_region_iv);
        AppHarness.idleUntil("the region icon", () -> icon.getDrawable() != null);

        // The radios map to pages as follows: center_view is to-pay, right_view is in transit,
        // right_view4 is in service and right_view5 is to-confirm.
        show(home, R.id.center_view);
        assertEquals(Arrays.asList(toPay), rows(home));
        show(home, R.id.right_view);
        assertEquals(Arrays.asList(transit), rows(home));
        // In-transit cards hide the action button, while in-service cards label it as confirm
        // receipt.
        assertEquals(View.GONE, card(home, 0).findViewById(R.id.jiedan).getVisibility());
        show(home, R.id.right_view4);
        assertEquals(Arrays.asList(service), rows(home));
        assertEquals("确认收货", text(card(home, 0), R.id.jiedan));
        show(home, R.id.right_view5);
        assertEquals(Arrays.asList(confirm), rows(home));
    }

    @Test
    public void paidAndToPayPagesLoadPageByPageAndRefreshStartsAgain() {
        AppHomeActivity home = waybillTab(signIn("13600000102"));
        for (int state : new int[] {Waybill.PAID, Waybill.TO_PAY}) {
            List<String> all = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                // Numbers carry the state digit and a two-digit index (i=3 gives "03"); add(0, …)
                // keeps all newest first, the order the list shows.
                all.add(0, waybill(String.format("YD1360000010%d%02d", state, i), state, 100 + i));
            }
            show(home, state == Waybill.PAID ? R.id.left_view : R.id.center_view);
            // A page holds 10 rows: the first load shows 10 of 12, load-more adds the last 2, a
            // further load-more changes nothing, and a refresh goes back to 10.
            assertEquals(all.subList(0, 10), rows(home));
            loadMore(home);
            assertEquals(all, rows(home));
            // a page past the last keeps the rows shown
            loadMore(home);
            assertEquals(all, rows(home));
            refresh(home);
            assertEquals(all.subList(0, 10), rows(home));
        }
        // paying a row of page 2 loads page 1 again, and load-more then brings the rest of page 2
        server.store.wallet(owner).opened = true;
        server.store.credit(owner, new BigDecimal("1000"));
        loadMore(home);
        List<String> toPay = rows(home);
        // Row 11 is the oldest to-pay waybill (i=1, 101); paying it reloads page 1, and load-more
        // then brings one more row, 11 in all.
        awaitReply(LIST, () -> pay(home, 11));
        assertEquals(toPay.subList(0, 10), rows(home));
        loadMore(home);
        assertEquals(toPay.subList(0, 11), rows(home));
    }

    @Test
    public void carriersMovesShowWhenTheStatePagesAreRefreshed() {
        AppHomeActivity home = waybillTab(signIn("13600000103"));
        String first = waybill("YD1360000010301", Waybill.PAID, 500);
        String second = waybill("YD1360000010302", Waybill.PAID, 600);
        List<String> both = Arrays.asList(second, first);

        // The moves are made on the server; a page shows them only when it is shown again or
        // refreshed.
        server.waybills.intoTransit(first);
        show(home, R.id.right_view);
        assertEquals(Arrays.asList(first), rows(home));
        server.waybills.intoTransit(second);
        refresh(home);
        // Refreshed rows come newest first, so second comes before first.
        assertEquals(both, rows(home));

        server.waybills.intoService(first);
        show(home, R.id.right_view4);
        assertEquals(Arrays.asList(first), rows(home));
        server.waybills.intoService(second);
        refresh(home);
        assertEquals(both, rows(home));

        // receipts confirmed on another device of the shipper
        server.store.waybill(first).ddzt = Waybill.TO_CONFIRM;
        show(home, R.id.right_view5);
        assertEquals(Arrays.asList(first), rows(home));
        server.store.waybill(second).ddzt = Waybill.TO_CONFIRM;
        refresh(home);
        assertEquals(both, rows(home));
    }

    @Test
    public void searchFiltersThePageByOrderNumber() {
        Intent intent = signIn("13600000104");
        String first = waybill("YD1360000010401", Waybill.PAID, 300);
        String second = waybill("YD1360000010402", Waybill.PAID, 400);
        waybill("YD1360000010403", Waybill.TO_PAY, 500);
        String confirm = waybill("YD1360000010404", Waybill.TO_CONFIRM, 600);
        AppHomeActivity home = waybillTab(intent);
        // the pages opened before stay hidden and do not answer the search
        for (int radio : new int[] {R.id.center_view, R.id.right_view5, R.id.right_view4, R.id.right_view5, R.id.left_view}) {
            show(home, radio);
        }
        assertEquals(Arrays.asList(second, first), rows(home));

        search(home, first);
        assertEquals(Arrays.asList(first), rows(home));
        // A to-pay number searched on the paid page finds nothing, and so does a to-confirm number
        // further down.
        search(home, "YD1360000010403");
        assertEquals(new ArrayList<String>(), rows(home));
        search(home, second);
        assertEquals(Arrays.asList(second), rows(home));
        search(home, confirm);
        assertEquals(new ArrayList<String>(), rows(home));
        // An empty search brings back the page's full list.
        search(home, "");
        assertEquals(Arrays.asList(second, first), rows(home));
    }

    @Test
    public void payingFromACreditedWalletMovesTheWaybillToThePaidPage() {
        AppHomeActivity home = waybillTab(signIn("13600000105"));
        String other = waybill("YD1360000010500", Waybill.TO_PAY, 300);
        String number = waybill("YD1360000010501", Waybill.TO_PAY, 1500);
        server.store.wallet(owner).opened = true;
        server.store.credit(owner, new BigDecimal("2000"));
        show(home, R.id.center_view);

        PopupWindow popup = payPopup(home, 0);
        View content = popup.getContentView();
        assertEquals("订单号：" + number, text(content, R.id.ddbh_id));
        assertEquals("订单金额：1500.0元", text(content, R.id.ddmoney_id));
        assertEquals("￥1500.0", text(content, R.id.ddhj_id_value));
        // The nested waits cover both the pay reply and the list reload that follows it.
        awaitReply(LIST, () -> awaitReply("V6/PanBank/orderInfoPayApp",
                () -> content.findViewById(R.id.ddqrzf_id).performClick()));
        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList(other), rows(home));
        // compareTo is used rather than equals because BigDecimal equals also compares scale; 2000
        // - 1500 leaves 500.
        assertEquals(0, new BigDecimal("500").compareTo(server.store.wallet(owner).balance));

        show(home, R.id.left_view);
        assertEquals(Arrays.asList(number), rows(home));
    }

    @Test
    public void payIsRefusedUnlessAnOpenedWalletCoversTheAmount() {
        AppHomeActivity home = waybillTab(signIn("13600000106"));
        String number = waybill("YD1360000010601", Waybill.TO_PAY, 1500);
        show(home, R.id.center_view);

        // The count taken before the popup lets the test check that closing the popup sends no pay
        // request.
        int sent = server.answered("V6/PanBank/orderInfoPayApp");
        PopupWindow popup = payPopup(home, 0);
        popup.getContentView().findViewById(R.id.icon_x).performClick();
        assertFalse(popup.isShowing());
        // 200 ms of idling gives any stray pay request time to reach the server before the count
        // is compared.
        AppHarness.idleFor(200);
        assertEquals(sent, server.answered("V6/PanBank/orderInfoPayApp"));

        // With the wallet still unopened, the pay is refused with the wallet-not-opened toast.
        pay(home, 0);
        awaitToast("钱包未开通");
        server.store.wallet(owner).opened = true;
        // 1499.99 is 0.01 short of 1500, so the pay is refused for low balance and the row stays.
        server.store.credit(owner, new BigDecimal("1499.99"));
        pay(home, 0);
        awaitToast("钱包余额不足，请充值后支付");
        assertEquals(Arrays.asList(number), rows(home));

        // Adding 0.01 makes the balance exactly 1500; an equal balance is enough, and the balance
        // ends at zero.
        server.store.credit(owner, new BigDecimal("0.01"));
        awaitReply(LIST, () -> pay(home, 0));
        assertEquals(new ArrayList<String>(), rows(home));
        assertEquals(0, BigDecimal.ZERO.compareTo(server.store.wallet(owner).balance));
    }

    @Test
    public void confirmingReceiptMovesTheWaybillToTheConfirmPage() {
        AppHomeActivity home = waybillTab(signIn("13600000107"));
        String first = waybill("YD1360000010701", Waybill.IN_SERVICE, 700);
        String second = waybill("YD1360000010702", Waybill.IN_SERVICE, 800);
        show(home, R.id.right_view4);
        assertEquals(Arrays.asList(second, first), rows(home));

        // Card 1 is first, the older row, because rows are shown newest first.
        awaitReply(LIST, () -> card(home, 1).findViewById(R.id.jiedan).performClick());
        awaitToast("确认收货成功");
        assertEquals(Arrays.asList(second), rows(home));

        // confirmed meanwhile on another device: the server refuses, the row stays until a reload
        server.store.waybill(second).ddzt = Waybill.TO_CONFIRM;
        // Only the status reply is awaited here, because after a refusal the list is not expected
        // to reload.
        awaitReply("V6/AppShipper/updateOrderStaus", () -> card(home, 0).findViewById(R.id.jiedan).performClick());
        awaitToast("运单不在服务中，不能确认收货");
        assertEquals(Arrays.asList(second), rows(home));

        // The to-confirm page shows both the waybill confirmed here and the one set by the server.
        show(home, R.id.right_view5);
        assertEquals(Arrays.asList(second, first), rows(home));
    }

    private static MessageFragment messagesTab(AppHomeActivity home) {
        // Tab 2 is the messages tab, and selecting it fetches the messages.
        awaitReply("V6/AppShipper/appMessages", () -> ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(2).select());
        assertEquals("消息", ((TextView) home.findViewById(R.id.app_title_text)).getText().toString());
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageFragment) {
                // The fragment must be visible, not merely added.
                assertTrue(fragment.isVisible());
                return (MessageFragment) fragment;
            }
        }
        throw new AssertionError("no message tab");
    }

    @Test
    public void messagesTabListsThePlatformsNoticesNewestFirst() {
        Intent intent = signIn("13600000108");
        // A new home activity is built for each check, so the messages are fetched again after
        // they are posted.
        View tab = messagesTab(waybillTab(intent)).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.message_empty).getVisibility());

        server.waybills.postMessage("系统维护", "今晚22点系统维护");
        server.waybills.postMessage("运费调整", "下月起运费下调");
        tab = messagesTab(waybillTab(intent)).getView();
        assertEquals(View.GONE, tab.findViewById(R.id.message_empty).getVisibility());
        ListView list = tab.findViewById(R.id.message_list);
        assertEquals(2, list.getAdapter().getCount());
        // Each item is the title, the content and a third line; only the first two characters of
        // that third line are checked.
        assertTrue(((String) list.getAdapter().getItem(0)).startsWith("运费调整\n下月起运费下调\n20"));
        assertTrue(((String) list.getAdapter().getItem(1)).startsWith("系统维护\n今晚22点系统维护\n20"));
    }

    @Test
    public void aPageOpenedAfterASearchListsOnlyTheWaybillsFound() {
        Intent intent = signIn("13600000109");
        String transit = waybill("YD1360000010901", Waybill.IN_TRANSIT, 100);
        waybill("YD1360000010902", Waybill.IN_TRANSIT, 100);
        String service = waybill("YD1360000010903", Waybill.IN_SERVICE, 100);
        waybill("YD1360000010904", Waybill.IN_SERVICE, 100);
        String confirm = waybill("YD1360000010905", Waybill.TO_CONFIRM, 100);
        waybill("YD1360000010906", Waybill.TO_CONFIRM, 100);
        String toPay = waybill("YD1360000010907", Waybill.TO_PAY, 100);
        waybill("YD1360000010908", Waybill.TO_PAY, 100);
        String paid = waybill("YD1360000010909", Waybill.PAID, 100);
        waybill("YD1360000010910", Waybill.PAID, 100);
        AppHomeActivity home = waybillTab(intent);
        int[] radios = {R.id.right_view, R.id.right_view4, R.id.right_view5, R.id.center_view, R.id.left_view};
        String[] found = {transit, service, confirm, toPay, paid};
        // Each search is made before its page is shown, and each state has two waybills of which
        // the search names one; idleUntil waits until the new page lists only that one.
        for (int i = 0; i < radios.length; i++) {
            search(home, found[i]);
            show(home, radios[i]);
            AppHarness.idleUntil("the search's rows", () -> list(home).getAdapter().getItemCount() == 1);
            assertEquals(Arrays.asList(found[i]), rows(home));
        }
    }

    @Test
    public void switchingStatesKeepsOnlyThePageShown() {
        AppHomeActivity home = waybillTab(signIn("13600000110"));
        // Six switches, with right_view opened twice, should still leave a single page in the
        // container.
        for (int radio : new int[] {R.id.center_view, R.id.right_view, R.id.right_view4, R.id.right_view5, R.id.right_view, R.id.left_view}) {
            show(home, radio);
        }
        int pages = 0;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            pages += fragment.getId() == R.id.fragmentContent ? 1 : 0;
        }
        assertEquals(1, pages);
    }

    @Test
    public void thePageShownLeavesTheBusWhenTheScreenCloses() {
        Intent intent = signIn("13600000111");
        // A fresh activity is built for each radio, and it is destroyed after its page is shown.
        for (int radio : new int[] {R.id.right_view, R.id.right_view4, R.id.right_view5, R.id.center_view, R.id.left_view}) {
            org.robolectric.android.controller.ActivityController<AppHomeActivity> screen =
                    Robolectric.buildActivity(AppHomeActivity.class, intent).setup();
            AppHomeActivity home = screen.get();
            awaitReply(LIST, () -> ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select());
            show(home, radio);
            List<Fragment> pages = new ArrayList<>();
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (fragment.getId() == R.id.fragmentContent) {
                    pages.add(fragment);
                }
            }
            // Once the screen is destroyed, no page that was in the container may stay registered
            // on the bus.
            screen.pause().stop().destroy();
            for (Fragment page : pages) {
                assertFalse(EventBus.getDefault().isRegistered(page));
            }
        }
    }

    @Test
    public void scrollingWhileASearchIsPendingKeepsTheListWhole() {
        AppHomeActivity home = waybillTab(signIn("13600000112"));
        for (int i = 1; i <= 12; i++) {
            // i=5 gives "YD1360000112005", the number searched for below.
            waybill(String.format("YD13600001120%02d", i), Waybill.IN_SERVICE, 100 + i);
        }
        show(home, R.id.right_view4);
        AppHarness.type(home, R.id.waybill_search_ed, "YD1360000112005");
        // The search tap and a scroll past the end happen inside a single wait, so the search is
        // still pending while the scroll runs; the rows must still be only the one found.
        awaitReply(LIST, () -> {
            tap(home, R.id.waybill_search_btn);
            list(home).scrollBy(0, 100000);
        });
        assertEquals(Arrays.asList("YD1360000112005"), rows(home));
    }

    @Test
    public void aTemplateSavedWhileTheInTransitPageIsShownReloadsItsRows() {
        AppHomeActivity home = waybillTab(signIn("13600000113"));
        String first = waybill("YD1360000011301", Waybill.IN_TRANSIT, 100);
        String second = waybill("YD1360000011302", Waybill.IN_TRANSIT, 200);
        show(home, R.id.right_view);
        // the template screens post the server's message once a template is saved
        awaitReply(LIST, () -> EventBus.getDefault().post("添加成功"));
        assertEquals(Arrays.asList(second, first), rows(home));
    }

    @Test
    public void loadMoreAfterASearchGoesOnWithTheSearch() {
        AppHomeActivity home = waybillTab(signIn("13600000114"));
        List<String> found = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            found.add(0, waybill(String.format("YD13600001141%02d", i), Waybill.TO_PAY, 100 + i));
        }
        for (int i = 1; i <= 3; i++) {
            // These three begin with "YD13600001142", which does not match the search
            // "YD13600001141", so they must never be listed.
            waybill(String.format("YD13600001142%02d", i), Waybill.TO_PAY, 200 + i);
        }
        show(home, R.id.center_view);
        search(home, "YD13600001141");
        assertEquals(found.subList(0, 10), rows(home));
        loadMore(home);
        // Load-more keeps the search: the last 2 matching rows are added and none of the three
        // others.
        assertEquals(found, rows(home));
    }
}
