/*
 * Exercises the wallet screens under Robolectric, starting from a signed-in home screen. home()
 * seeds an account in the server's store and builds AppHomeActivity from the sign-in intent, and
 * wallet() walks to the wallet screen. open() then builds each next screen from the intent the
 * previous one queued and waits for its first replies. Tests seed balances, cards and pay
 * passwords straight into the store's Wallet objects. They then check what the screens show, which
 * toasts appear, and what the server holds afterwards. The server is shared through
 * AppHarness.server(), and its per-path reply counts let open and the tests tell a new reply from
 * an older one.
 */
package com.example.androidxtbdcargoowner;

import static com.example.androidxtbdcargoowner.AppHarness.awaitReply;
import static com.example.androidxtbdcargoowner.AppHarness.awaitToast;
import static com.example.androidxtbdcargoowner.AppHarness.idleFor;
import static com.example.androidxtbdcargoowner.AppHarness.idleUntil;
import static com.example.androidxtbdcargoowner.AppHarness.latestPopup;
import static com.example.androidxtbdcargoowner.AppHarness.nextIntent;
import static com.example.androidxtbdcargoowner.AppHarness.tap;
import static com.example.androidxtbdcargoowner.AppHarness.text;
import static com.example.androidxtbdcargoowner.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.ui.main.AppHomeActivity;
import com.example.androidxtbdcargoowner.ui.main.wallet.MyWalletActivity;
import com.example.androidxtbdcargoowner.ui.main.wallet.PaymentManagementActivity;
import com.example.androidxtbdcargoowner.ui.main.wallet.WithdrawalRecordActivity;
import com.example.androidxtbdcargoowner.ui.main.wallet.addbankcard.AddBankCardGRActivity;
import com.example.androidxtbdcargoowner.ui.main.wallet.setpassword.SetPayPasswordActivity;
import com.example.androidxtbdcargoowner.ui.qualification.SelectAuthontcationTypeActivity;
import com.example.androidxtbdcargoowner.ui.main.wallet.withdrawal.WithdrawalActivity;
import com.example.androidxtbdcargoowner.ui.precenter.WalltePresenter;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Account;
import standin.StandInServer;
import standin.Wallet;

/** P1-P5: balance and records, automatic payment, pay password, recharge and opening, withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHarness.server();
    }

    /**
     * A wallet that is not yet opened: the balance load reports it, withdrawal stays disabled, and
     * recharge offers opening instead. Once the wallet is opened, the same tap shows a different
     * popup, which its own confirm button closes.
     */
    @Test
    public void rechargeAsksToOpenTheWalletFirst() {
        MyWalletActivity wallet = wallet(home("13500000001", ""));
        awaitToast("钱包未开通");
        assertFalse(wallet.findViewById(R.id.withdrawal_btn).isEnabled());
        tap(wallet, R.id.recharge_btn);
        popup("立即开通").getContentView().findViewById(R.id.confirm_btn).performClick();
        awaitToast("钱包开通成功");
        assertTrue(server.store.wallet(account("13500000001").id).opened);

        tap(wallet, R.id.recharge_btn);
        PopupWindow recharge = popup("我知道了");
        recharge.getContentView().findViewById(R.id.confirm_btn).performClick();
        assertFalse(recharge.isShowing());

        // not certified yet: the certification popup leads to the certification choice
        MyWalletActivity uncertified = wallet(home("13500000002", "1"));
        tap(uncertified, R.id.recharge_btn);
        popup("去认证").getContentView().findViewById(R.id.confirm_btn).performClick();
        // nextIntent only reads the queued intent; the certification screen is not built, and the
        // wallet stays unopened.
        assertEquals(SelectAuthontcationTypeActivity.class.getName(), nextIntent(uncertified).getComponent().getClassName());
        assertFalse(server.store.wallet(account("13500000002").id).opened);
    }

    @Test
    public void balanceLatestRecordsAndTheFullHistoryByPages() {
        AppHomeActivity home = home("13500000021", "");
        openWallet(wallet(home));
        // Credits of 1 to 25 sum to 25·26/2 = 325, shown as 325.00.
        for (int i = 1; i <= 25; i++) {
            server.store.credit(account("13500000021").id, new BigDecimal(i));
        }
        // A fresh wallet screen is built so its balance request sees credits added after the first
        // screen loaded.
        MyWalletActivity wallet = wallet(home);
        assertEquals("325.00", text(wallet, R.id.my_money));
        assertTrue(wallet.findViewById(R.id.withdrawal_btn).isEnabled());
        RecyclerView latest = wallet.findViewById(R.id.wallet_list);
        // The wallet shows only the three latest records, newest first, so row 0 is the credit of
        // 25.
        assertEquals(3, latest.getAdapter().getItemCount());
        assertEquals("充值", row(latest, 0, R.id.wallet_item_name));
        assertEquals("25.00元", row(latest, 0, R.id.wallet_item_money));

        tap(wallet, R.id.all_records);
        WithdrawalRecordActivity history = open(wallet, WithdrawalRecordActivity.class, "V6/PanBank/selectTakeCashList");
        RecyclerView list = history.findViewById(R.id.x_rec);
        assertEquals(10, list.getAdapter().getItemCount());
        // Each scroll to the end requests one more page of 10. The count grows from 10 to 20 and
        // then to 25, and the last page holds the remaining 5.
        awaitReply("V6/PanBank/selectTakeCashList", () -> list.scrollBy(0, 100000));
        assertEquals(20, list.getAdapter().getItemCount());
        // Newest first, position 10 is the eleventh record back from 25, which is 15; position 24
        // is the credit of 1.
        assertEquals("15.00元", row(list, 10, R.id.money));
        assertEquals("充值", row(list, 10, R.id.data_type));
        awaitReply("V6/PanBank/selectTakeCashList", () -> list.scrollBy(0, 100000));
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals("1.00元", row(list, 24, R.id.money));
    }

    @Test
    public void automaticPaymentIsReadAndSaved() {
        AppHomeActivity home = home("13500000031", "");
        MyWalletActivity wallet = wallet(home);
        tap(wallet, R.id.set_pay_money);
        PaymentManagementActivity payment = open(wallet, PaymentManagementActivity.class, "V6/AppShipper/selectPabankaccountZdfk");
        // The switch state is read from which image the switch shows: closed before any change,
        // open after one tap.
        assertEquals(R.mipmap.img_close, icon(payment));
        tap(payment, R.id.img_statue);
        assertEquals(R.mipmap.img_open, icon(payment));
        tap(payment, R.id.next_btn);
        awaitToast("自动打款已开启");
        assertEquals("1", server.store.wallet(account("13500000031").id).autoPay);

        // A new screen reads the saved setting back from the server, so the switch shows open.
        tap(wallet, R.id.set_pay_money);
        PaymentManagementActivity again = open(wallet, PaymentManagementActivity.class, "V6/AppShipper/selectPabankaccountZdfk");
        assertEquals(R.mipmap.img_open, icon(again));
    }

    @Test
    public void payPasswordIsSetFromTwoEqualEntries() {
        AppHomeActivity home = home("13500000041", "");
        MyWalletActivity wallet = wallet(home);
        openWallet(wallet);
        tap(wallet, R.id.set_pay_password);
        // The dialog raised by set_pay_password carries the set_password entry that queues the
        // password screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.set_password).performClick();
        SetPayPasswordActivity set = open(wallet, SetPayPasswordActivity.class);
        // The checks fire in order. 135790 against 135791 fails as a mismatch first. The equal
        // pair 1357 then fails the six-digit rule. The third pair is stored as the wallet's pay
        // password.
        type(set, R.id.password_pay, "135790");
        type(set, R.id.re_password_pay, "135791");
        tap(set, R.id.confirm_btn);
        awaitToast("两次输入密码不相同！");
        type(set, R.id.password_pay, "1357");
        type(set, R.id.re_password_pay, "1357");
        tap(set, R.id.confirm_btn);
        awaitToast("支付密码须为6位数字");
        type(set, R.id.password_pay, "135790");
        type(set, R.id.re_password_pay, "135790");
        tap(set, R.id.confirm_btn);
        awaitToast("支付密码设置成功");
        assertTrue(set.isFinishing());
        assertEquals("135790", server.store.wallet(account("13500000041").id).payPassword);
    }

    @Test
    public void withdrawalGoesToThePickedCard() {
        AppHomeActivity home = home("13500000011", "");
        String id = account("13500000011").id;
        openWallet(wallet(home));
        Wallet bank = server.store.wallet(id);
        bank.payPassword = "135790";
        card(bank, "6222020200000001", "中国工商银行");
        card(bank, "6217000000000002", "中国建设银行");
        server.store.credit(id, new BigDecimal("100"));

        WithdrawalActivity withdrawal = withdrawal(wallet(home));
        // With a balance of 100, the withdrawable amount shows 99.90.
        assertEquals("￥100.0", text(withdrawal, R.id.my_money));
        assertEquals("99.90", text(withdrawal, R.id.case_withdrawal));
        // The first card is preselected and shown as its bank plus the last four digits of its
        // number.
        assertEquals("中国工商银行(**** 0001)", text(withdrawal, R.id.card_code));

        tap(withdrawal, R.id.bank_card_layout);
        RecyclerView cards = (RecyclerView) latestPopup().getContentView().findViewById(R.id.x_rec);
        idleUntil("the cards", () -> cards.getAdapter().getItemCount() == 2);
        assertEquals("中国建设银行", row(cards, 1, R.id.bank_card_name));
        // The second card is picked through a bound holder, since the popup list is not scrolled.
        tapRow(cards, 1);
        assertEquals("中国建设银行(**** 0002)", text(withdrawal, R.id.card_code));

        withdraw(withdrawal, "50", "135790");
        awaitToast("提现申请已提交");
        assertTrue(withdrawal.isFinishing());
        // Withdrawing 50 from 100 leaves 49.90, 0.10 below the plain difference.
        assertEquals(new BigDecimal("49.90"), bank.balance);
        // The newest record holds the card picked in the popup, not the preselected one.
        assertEquals("6217000000000002", bank.records.get(0).acctNo);
    }

    /**
     * Refusals are checked in turn: no card, then a wrong password, then an amount over the
     * balance. As in the previous test, 0.10 more than the amount is taken. So 9.95 needs 10.05 of
     * the 10 and is refused, while 9.90 takes exactly 10 and leaves zero.
     */
    @Test
    public void withdrawalIsRefusedWithoutCardOnAWrongPasswordAndOverTheBalance() {
        AppHomeActivity home = home("13500000051", "");
        openWallet(wallet(home));
        Wallet bank = server.store.wallet(account("13500000051").id);
        bank.payPassword = "135790";
        server.store.credit(account("13500000051").id, new BigDecimal("10"));

        WithdrawalActivity withdrawal = withdrawal(wallet(home));
        // bank_card_size0 is the entry shown while the account has no card.
        assertEquals(View.VISIBLE, withdrawal.findViewById(R.id.bank_card_size0).getVisibility());
        awaitReply("V6/PanBank/selectPabankCardInfoPageListApp", () -> tap(withdrawal, R.id.bank_card_size0));
        PopupWindow picker = latestPopup();
        assertEquals(0, ((RecyclerView) picker.getContentView().findViewById(R.id.x_rec)).getAdapter().getItemCount());
        // The add-card entry only queues its screen; the popup is then closed with iv_x.
        picker.getContentView().findViewById(R.id.add_bankcard_pop_layout).performClick();
        assertEquals(AddBankCardGRActivity.class.getName(), nextIntent(withdrawal).getComponent().getClassName());
        picker.getContentView().findViewById(R.id.iv_x).performClick();
        withdraw(withdrawal, "5", "135790");
        awaitToast("请选择到账银行卡");

        // The card is added to the store, and a fresh withdrawal screen is built to load it.
        card(bank, "6222020200000051", "中国工商银行");
        WithdrawalActivity again = withdrawal(wallet(home));
        withdraw(again, "5", "000000");
        awaitToast("支付密码错误");
        withdraw(again, "9.95", "135790");
        awaitToast("可提现余额不足");
        withdraw(again, "9.90", "135790");
        awaitToast("提现申请已提交");
        assertEquals(0, bank.balance.signum());
        // At a zero balance the wallet disables withdrawal again.
        assertFalse(wallet(home).findViewById(R.id.withdrawal_btn).isEnabled());
    }

    // --- helpers

    /** Types the amount, taps 提现 and enters the pay password in its popup. */
    static void withdraw(WithdrawalActivity withdrawal, String amount, String password) {
        type(withdrawal, R.id.munber_money, amount);
        // The tap first fetches member info, so its reply is awaited before the password popup is
        // taken as the latest popup. The password is set in one step, and callers then wait for
        // the resulting toast.
        awaitReply("V6/PanBank/selectMemberInfoByMemberCode", () -> tap(withdrawal, R.id.withdrawal_btn));
        ((EditText) latestPopup().getContentView().findViewById(R.id.payPsdInputView)).setText(password);
    }

    /** The text of a view in the list's row at position, bound as the list binds it. */
    static String row(RecyclerView list, int position, int id) {
        // A fresh holder is created and bound instead of reading a laid-out child, so off-screen
        // positions such as 10 or 24 can be read without scrolling. The holder is never attached
        // to the list.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** Taps the list's row at position. */
    static void tapRow(RecyclerView list, int position) {
        // The click reaches whatever the adapter attached to the item view while binding.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    private static int icon(PaymentManagementActivity payment) {
        // Reads the resource id the shown drawable was created from, through its Robolectric
        // shadow.
        return shadowOf(((ImageView) payment.findViewById(R.id.img_statue)).getDrawable()).getCreatedFromResId();
    }

    static Account account(String mobile) {
        return AppHarness.server().store.byMobile(mobile);
    }

    static AppHomeActivity home(String mobile, String updateFalg) {
        // A null managementType leaves the account without one.
        return home(mobile, updateFalg, null);
    }

    /**
     * Signs in a shipper (updateFalg "" certified, "1" not; managementType 1 an enterprise) and
     * starts home as the login opens it.
     */
    static AppHomeActivity home(String mobile, String updateFalg, Integer managementType) {
        Account account = AppHarness.server().store.addAccount(mobile, "XTBD" + mobile, 2);
        account.updateFalg = updateFalg;
        account.managementType = managementType;
        account.userName = "张三";
        Intent intent = AppHarness.signIn(mobile);
        // Home is built from the same intent the sign-in produces, then idled briefly so its first
        // requests can run.
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class, intent).setup().get();
        idleFor(100);
        // Each call removes the intent it returns, so this loop empties the queue. Later
        // nextIntent calls then see only intents raised by the test's own taps.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the certification choice that home opens for an uncertified login
        }
        return home;
    }

    /** 我的 → 我的钱包. */
    static MyWalletActivity wallet(AppHomeActivity home) {
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(3).select();
        // Tab 3 holds the wallet entry; the short idle lets its page attach before
        // wallet_layout_id is tapped.
        idleFor(100);
        tap(home, R.id.wallet_layout_id);
        // The wallet screen is returned only after both the balance reply and the records reply
        // have arrived.
        return open(home, MyWalletActivity.class, "V6/PanBank/selectPaBankYe", "V6/PanBank/selectTakeCashList");
    }

    static void openWallet(MyWalletActivity wallet) {
        tap(wallet, R.id.recharge_btn);
        popup("立即开通").getContentView().findViewById(R.id.confirm_btn).performClick();
        awaitToast("钱包开通成功");
    }

    static WithdrawalActivity withdrawal(MyWalletActivity wallet) {
        // Fails here, not at a missing intent, when the balance leaves withdrawal disabled.
        assertTrue(wallet.findViewById(R.id.withdrawal_btn).isEnabled());
        tap(wallet, R.id.withdrawal_btn);
        return open(wallet, WithdrawalActivity.class, "V6/PanBank/selectPaBankYe", "V6/PanBank/selectPabankCardInfoListByPage");
    }

    /** Starts the screen that from opens and waits for its first replies to the paths. */
    static <T extends Activity> T open(Activity from, Class<T> screen, String... paths) {
        // The screen must be the one named by the intent the previous screen queued.
        Intent intent = nextIntent(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        int[] before = new int[paths.length];
        for (int i = 0; i < paths.length; i++) {
            // Reply counts are taken before the screen is built, so only replies that come after
            // it count as its own.
            before[i] = server().answered(paths[i]);
        }
        T started = Robolectric.buildActivity(screen, intent).setup().get();
        for (int i = 0; i < paths.length; i++) {
            // A per-iteration copy, because the lambda can only capture an effectively final
            // variable.
            int n = i;
            idleUntil("a reply to " + paths[n], () -> server().answered(paths[n]) > before[n]);
        }
        // A further 200 ms of wall time idling the main looper lets arrived replies reach adapters
        // and views before callers assert.
        long end = System.currentTimeMillis() + 200;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return started;
    }

    static void card(Wallet wallet, String acctNo, String bank) {
        Wallet.Card card = new Wallet.Card();
        card.acctNo = acctNo;
        card.bankName = bank;
        card.memberName = "张三";
        // The member fields are fixed, so the member-info test can read the same name and ID
        // number back on the withdrawal screen.
        card.memberGlobalId = "340102199001011234";
        wallet.cards.add(card);
    }

    private static StandInServer server() {
        // Static helpers cannot use the test's server field, so they fetch the shared server here.
        return AppHarness.server();
    }

    /** Waits for a shown popup whose confirm button reads confirmText. */
    static PopupWindow popup(String confirmText) {
        // Popups are told apart by the text on their confirm_btn, since several of them use the
        // same id.
        idleUntil("popup " + confirmText, () -> {
            PopupWindow popup = latestPopup();
            return popup != null && popup.isShowing()
                    && confirmText.equals(((TextView) popup.getContentView().findViewById(R.id.confirm_btn)).getText().toString());
        });
        return latestPopup();
    }

    @Test
    public void anEmptyPayPasswordIsNotSent() {
        MyWalletActivity wallet = wallet(home("13500000061", ""));
        openWallet(wallet);
        tap(wallet, R.id.set_pay_password);
        ShadowDialog.getLatestDialog().findViewById(R.id.set_password).performClick();
        SetPayPasswordActivity set = open(wallet, SetPayPasswordActivity.class);
        // Comparing reply counts before and after the tap shows that no password request was
        // answered.
        int sent = server.answered("V6/PanBank/setSubAccPayPwd");
        tap(set, R.id.confirm_btn);
        awaitToast("支付密码不能为空！");
        assertEquals(sent, server.answered("V6/PanBank/setSubAccPayPwd"));
    }

    @Test
    public void withdrawalShowsTheMemberAndLogsNoIdNumber() {
        AppHomeActivity home = home("13500000071", "");
        String id = account("13500000071").id;
        openWallet(wallet(home));
        card(server.store.wallet(id), "6222020200000071", "中国工商银行");
        server.store.credit(id, new BigDecimal("10"));

        WithdrawalActivity withdrawal = withdrawal(wallet(home));
        // The member name and ID number come from the seeded card.
        awaitReply("V6/PanBank/selectMemberInfoByMemberCode", () -> tap(withdrawal, R.id.withdrawal_btn));
        assertEquals("张三", text(withdrawal, R.id.withdrawal_user_name));
        assertEquals("340102199001011234", text(withdrawal, R.id.withdrawal_user_code));
        // No captured log message may contain the ID number shown on screen.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("340102199001011234")));
    }

    @Test
    public void aStoppedPresenterReportsTheNextRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("qId", server.store.addAccount("13500000081", "XTBD13500000081", 2).id);
        WalltePresenter presenter = new WalltePresenter(RuntimeEnvironment.getApplication());
        presenter.onCreate();
        // The first request is made with no view set, and the presenter is then stopped.
        presenter.selectPaBankYe(map);
        presenter.onStop();
        List<JsonDataBean> replies = new ArrayList<>();
        presenter.setBaseJsonView(new BaseJsonView() {
            @Override
            public void onSuccess(JsonDataBean bean) {
                replies.add(bean);
            }

            @Override
            public void onError(String msg) {
            }
        });
        // After onStop and a new view, a second request must still deliver its balance reply to
        // that view.
        presenter.selectPaBankYe(map);
        idleUntil("the balance reply", () -> replies.size() == 1);
    }
}
