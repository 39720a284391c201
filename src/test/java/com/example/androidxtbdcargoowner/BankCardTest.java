/*
 * Tests card binding against the in-process server. Each test signs a shipper in and opens the
 * wallet, then reaches a binding form through the chooser or directly. It fills the form and picks
 * a bank, and a branch where the form needs one. It applies with 下一步 and answers the check popup
 * with the SMS code the server stored, plus the amount it recorded where money_layout shows.
 * Results are asserted on screen and in the server's wallet store, and the private helpers chain
 * in that order: chooser or enterpriseChooser, route or next, fill or fillEnterprise, pickBank,
 * the branch picker, bind, enter.
 */
package com.example.androidxtbdcargoowner;

import static com.example.androidxtbdcargoowner.AppHarness.awaitReply;
import static com.example.androidxtbdcargoowner.AppHarness.awaitToast;
import static com.example.androidxtbdcargoowner.AppHarness.idleFor;
import static com.example.androidxtbdcargoowner.AppHarness.latestPopup;
import static com.example.androidxtbdcargoowner.AppHarness.next;
import static com.example.androidxtbdcargoowner.AppHarness.tap;
import static com.example.androidxtbdcargoowner.AppHarness.text;
import static com.example.androidxtbdcargoowner.AppHarness.type;
import static com.example.androidxtbdcargoowner.WalletTest.account;
import static com.example.androidxtbdcargoowner.WalletTest.home;
import static com.example.androidxtbdcargoowner.WalletTest.open;
import static com.example.androidxtbdcargoowner.WalletTest.popup;
import static com.example.androidxtbdcargoowner.WalletTest.row;
import static com.example.androidxtbdcargoowner.WalletTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.example.androidxtbdcargoowner.ui.main.AppHomeActivity;
import com.example.androidxtbdcargoowner.ui.main.wallet.addbankcard.AddBankCardGRActivity;
import com.example.androidxtbdcargoowner.ui.main.wallet.addbankcard.AddBankCardQYGRActivity;
import com.example.androidxtbdcargoowner.ui.main.wallet.addbankcard.AddBankCardQYYLActivity;
import com.example.androidxtbdcargoowner.ui.main.wallet.addbankcard.AddBankCardYLActivity;
import com.example.androidxtbdcargoowner.ui.main.wallet.addbankcard.OpenBankCardZHActivity;
import com.example.androidxtbdcargoowner.ui.main.wallet.addbankcard.SelectBankCardTypeActivity;
import com.example.androidxtbdcargoowner.ui.main.wallet.addbankcard.SelectFindBackNameActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.StandInServer;
import standin.Wallet;

/** P6: choosing how to bind a card, the four binding screens, and the bank and branch pickers. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {
    /**
     * Read only by assertions on stored SMS codes, auth amounts and cards; the static helpers
     * reach the server through AppHarness instead.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // Starts the server on first use and points the app's base URLs at it, so it must run
        // before any screen is built.
        server = AppHarness.server();
    }

    @Test
    public void smallAmountCardIsBoundWithTheBankAndBranchPickers() {
        // The three-argument home gives a shipper whose bank card row opens the chooser; 下一步 with
        // no choice tapped opens the small-amount form, as next asserts.
        SelectBankCardTypeActivity chooser = chooser("13500000101");
        tap(chooser, R.id.next_btn);
        AddBankCardGRActivity form = next(chooser, AddBankCardGRActivity.class);
        // Branch before bank: the form refuses with a toast and opens no picker.
        tap(form, R.id.card_name_zh);
        awaitToast("请选择开户行");

        fill(form, "6217000000000101", "13500000101");
        tap(form, R.id.certificates_type);
        // On this form the certificate type comes from a dialog, so ShadowDialog finds it; the
        // card type just below comes from a popup window instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_shenfenzheng).performClick();
        assertEquals("身份证", text(form, R.id.certificates_type));
        tap(form, R.id.card_type);
        latestPopup().getContentView().findViewById(R.id.card_type_other).performClick();
        pickBank(form, "建设", "中国建设银行");
        tap(form, R.id.card_name_zh);
        // open returns the branch picker once its reply is in; the server offers two branches
        // here, and row 1 is the one whose name is checked below.
        OpenBankCardZHActivity branches = open(form, OpenBankCardZHActivity.class, "V6/PanBank/findBankBranchCode");
        RecyclerView list = branches.findViewById(R.id.x_rec);
        assertEquals(2, list.getAdapter().getItemCount());
        tapRow(list, 1);
        assertEquals("中国建设银行合肥高新区支行", text(form, R.id.card_name_zh));

        // The small-amount check shows money_layout, so code and amount are both required; the
        // empty-code toast comes before the empty-amount one.
        PopupWindow check = bind(form);
        assertEquals(View.VISIBLE, check.getContentView().findViewById(R.id.money_layout).getVisibility());
        check.getContentView().findViewById(R.id.confirm_btn).performClick();
        awaitToast("验证码不能为空");
        enter(check, R.id.verification_code, server.store.smsCode("13500000101"));
        check.getContentView().findViewById(R.id.confirm_btn).performClick();
        awaitToast("短信金额不能为空");
        // The amount must equal the one the server recorded for this account's id; toPlainString
        // writes it without exponent notation.
        enter(check, R.id.money, server.wallet.authAmount(account("13500000101").id).toPlainString());
        // awaitReply waits for the examineCode reply and then runs the looper a little longer, so
        // the app has handled it before the store is read.
        awaitReply("V6/PanBank/examineCode", () -> check.getContentView().findViewById(R.id.confirm_btn).performClick());
        Wallet.Card card = onlyCard("13500000101");
        assertEquals("6217000000000101", card.acctNo);
        assertEquals("105361000022", card.branchCode);
    }

    @Test
    public void unionPayCardIsBoundFromTheChooser() {
        SelectBankCardTypeActivity chooser = chooser("13500000111");
        // yljq selects the UnionPay binding; without it 下一步 opens the small-amount form.
        tap(chooser, R.id.yljq);
        tap(chooser, R.id.next_btn);
        AddBankCardYLActivity form = next(chooser, AddBankCardYLActivity.class);
        fill(form, "6221000000000111", "13500000111");
        tap(form, R.id.card_type);
        // Here the card type comes from a dialog, unlike the popup on the small-amount form.
        ShadowDialog.getLatestDialog().findViewById(R.id.card_type_pingan).performClick();
        assertEquals("平安银行", text(form, R.id.card_type));

        // the search text typed and cleared again: the full list still picks
        tap(form, R.id.card_name);
        SelectFindBackNameActivity banks = open(form, SelectFindBackNameActivity.class, "V6/PanBank/findBankName");
        // A filter typed and then cleared must bring back the full list of five banks, which the
        // assertion below checks.
        type(banks, R.id.edittext_bank_name, "平安");
        type(banks, R.id.edittext_bank_name, "");
        RecyclerView list = banks.findViewById(R.id.x_rec);
        assertEquals(5, list.getAdapter().getItemCount());
        // Tapping a bank sends selectWyh; waiting for its reply lets the picker close and the form
        // show the name.
        awaitReply("V6/PanBank/selectWyh", () -> tapRow(list, 0));
        assertEquals("平安银行", text(form, R.id.card_name));

        PopupWindow check = bind(form);
        // UnionPay binding asks for no amount: money_layout is gone and only the SMS code is
        // entered.
        assertEquals(View.GONE, check.getContentView().findViewById(R.id.money_layout).getVisibility());
        enter(check, R.id.verification_code, server.store.smsCode("13500000111"));
        awaitReply("V6/PanBank/examineCode", () -> check.getContentView().findViewById(R.id.confirm_btn).performClick());
        assertEquals("1", onlyCard("13500000111").bankType);
    }

    @Test
    public void enterpriseScreensBindFromTheChooser() {
        // certified as an enterprise, signed in anew: the company's name is the member name
        CertificationTest.certifyEnterprise("13500000121");
        // Home is built from the intent the new login opens, so this session carries the
        // enterprise certification made just before.
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class, AppHarness.signIn("13500000121")).setup().get();
        openWalletFrom(home);
        tap(home, R.id.bank_card_item);
        SelectBankCardTypeActivity chooser = next(home, SelectBankCardTypeActivity.class);

        tap(chooser, R.id.yljq);
        tap(chooser, R.id.next_btn);
        AddBankCardQYYLActivity unionPay = next(chooser, AddBankCardQYYLActivity.class);
        assertEquals("企业银联鉴权", text(unionPay, R.id.app_title_text));
        fillEnterprise(unionPay, "6214000000000121");
        pickBank(unionPay, "招商", "招商银行");
        PopupWindow check = bind(unionPay);
        assertEquals(View.GONE, check.getContentView().findViewById(R.id.money_layout).getVisibility());
        enter(check, R.id.verification_code, server.store.smsCode("13500000121"));
        awaitReply("V6/PanBank/examineCode", () -> check.getContentView().findViewById(R.id.confirm_btn).performClick());
        assertEquals("6214000000000121", onlyCard("13500000121").acctNo);
        // The member name is the company name typed in certifyEnterprise, not the 张三 that fill
        // types into vip_name.
        assertEquals("某某物流有限公司", onlyCard("13500000121").memberName);

        // The same chooser is reused: it still answers taps after starting the UnionPay form, and
        // xejq switches to the enterprise small-amount route.
        tap(chooser, R.id.xejq);
        tap(chooser, R.id.next_btn);
        AddBankCardQYGRActivity smallAmount = next(chooser, AddBankCardQYGRActivity.class);
        assertEquals("企业小额鉴权", text(smallAmount, R.id.app_title_text));
        fillEnterprise(smallAmount, "6222000000000122");
        pickBank(smallAmount, "工商", "中国工商银行");
        tap(smallAmount, R.id.card_name_zh);
        tapRow(open(smallAmount, OpenBankCardZHActivity.class, "V6/PanBank/findBankBranchCode").findViewById(R.id.x_rec), 0);
        PopupWindow amount = bind(smallAmount);
        enter(amount, R.id.verification_code, server.store.smsCode("13500000121"));
        enter(amount, R.id.money, server.wallet.authAmount(account("13500000121").id).toPlainString());
        awaitReply("V6/PanBank/examineCode", () -> amount.getContentView().findViewById(R.id.confirm_btn).performClick());
        // onlyCard would fail with two cards, so the list is read directly: the UnionPay card
        // bound first is at index 0, the small-amount card at index 1.
        List<Wallet.Card> cards = server.store.wallet(account("13500000121").id).cards;
        assertEquals(2, cards.size());
        assertTrue(cards.get(1).enterprise);
        assertEquals("102361000012", cards.get(1).branchCode);
    }

    @Test
    public void bindingIsRefusedOnAMismatchAndAWrongCheck() {
        // With the two-argument home the bank card row opens the small-amount form straight away,
        // with no chooser, as next asserts.
        AppHomeActivity home = home("13500000131", "");
        openWalletFrom(home);
        tap(home, R.id.bank_card_item);
        AddBankCardGRActivity form = next(home, AddBankCardGRActivity.class);
        fill(form, "6217000000000131", "13500000131");
        // Validation traced: no bank gives 开户行不存在; 建设 with the 平安 card type gives the mismatch
        // toast; switching the type to other then fails only on the missing branch.
        tap(form, R.id.next_btn);
        awaitToast("开户行不存在");
        pickBank(form, "建设", "中国建设银行");
        tap(form, R.id.card_type);
        latestPopup().getContentView().findViewById(R.id.card_type_pingan).performClick();
        tap(form, R.id.next_btn);
        awaitToast("卡类型与开户行不符");
        tap(form, R.id.card_type);
        latestPopup().getContentView().findViewById(R.id.card_type_other).performClick();
        tap(form, R.id.next_btn);
        awaitToast("请选择开户行支行");
        tap(form, R.id.card_name_zh);
        tapRow(open(form, OpenBankCardZHActivity.class, "V6/PanBank/findBankBranchCode").findViewById(R.id.x_rec), 0);

        PopupWindow check = bind(form);
        enter(check, R.id.verification_code, server.store.smsCode("13500000131"));
        // 1.00 is expected not to match the recorded amount, so the check is refused with 鉴权金额错误.
        enter(check, R.id.money, "1.00");
        check.getContentView().findViewById(R.id.confirm_btn).performClick();
        awaitToast("鉴权金额错误");
        // Applies again and reassigns check, so the entries below go to the newly opened popup.
        check = bind(form);
        // Always sends a wrong code: 111111 if the stored code is 000000, otherwise 000000. The
        // amount is right, so only the code fails.
        enter(check, R.id.verification_code, "000000".equals(server.store.smsCode("13500000131")) ? "111111" : "000000");
        enter(check, R.id.money, server.wallet.authAmount(account("13500000131").id).toPlainString());
        check.getContentView().findViewById(R.id.confirm_btn).performClick();
        awaitToast("验证码错误或已失效");
        // Neither refused check may leave a card in the wallet.
        assertTrue(server.store.wallet(account("13500000131").id).cards.isEmpty());
    }

    // --- helpers

    /** A personal shipper with an opened wallet: 我的 → 银行卡 opens the choice of binding. */
    private static SelectBankCardTypeActivity chooser(String mobile) {
        AppHomeActivity home = home(mobile, "", 1);
        openWalletFrom(home);
        tap(home, R.id.bank_card_item);
        return next(home, SelectBankCardTypeActivity.class);
    }

    /** 我的 → 我的钱包 → 充值 opens the wallet; then back on 我的. */
    private static void openWalletFrom(AppHomeActivity home) {
        // The wallet is opened from this home first; tab 3 is then selected so its bank card row
        // can be tapped.
        WalletTest.openWallet(WalletTest.wallet(home));
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(3).select();
        // Lets the main looper run the work the tab switch posted before a caller taps on that
        // tab.
        idleFor(100);
    }

    private static void fill(Activity form, String cardNumber, String mobile) {
        // The same person's data goes into every form; fillEnterprise types over certificates_code
        // afterwards.
        type(form, R.id.vip_name, "张三");
        type(form, R.id.certificates_code, "340102199001011234");
        type(form, R.id.card_code, cardNumber);
        type(form, R.id.user_phone, mobile);
    }

    private static void fillEnterprise(Activity form, String cardNumber) {
        fill(form, cardNumber, "13500000121");
        // Overwrites the personal ID number that fill typed with the company credit code, so fill
        // must run first.
        type(form, R.id.certificates_code, "91340100MA2N000001");
        type(form, R.id.qy_fr_name, "李四");
        type(form, R.id.frzjh, "340102198001011234");
        tap(form, R.id.certificates_type);
        // Enterprise forms show the certificate type in a popup window, unlike the dialog on the
        // personal form.
        latestPopup().getContentView().findViewById(R.id.item_xydm).performClick();
        assertEquals("社会统一信用代码", text(form, R.id.certificates_type));
        tap(form, R.id.card_type);
        latestPopup().getContentView().findViewById(R.id.card_type_other).performClick();
    }

    /** 开户行: searches the bank picker and picks the one match. */
    private static void pickBank(Activity form, String search, String bank) {
        tap(form, R.id.card_name);
        // open returns the bank picker once its findBankName reply has arrived.
        SelectFindBackNameActivity banks = open(form, SelectFindBackNameActivity.class, "V6/PanBank/findBankName");
        type(banks, R.id.edittext_bank_name, search);
        RecyclerView list = banks.findViewById(R.id.x_rec);
        // The search must narrow the list to exactly one bank, so a caller's search text has to
        // match a single bank on the server.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(bank, row(list, 0, R.id.adapter_bank_name));
        awaitReply("V6/PanBank/selectWyh", () -> tapRow(list, 0));
        // Picking finishes the picker and writes the bank name back into the form's card_name.
        assertTrue(banks.isFinishing());
        assertEquals(bank, text(form, R.id.card_name));
    }

    /** 下一步: applies for the binding and returns the check popup it opens. */
    private static PopupWindow bind(Activity form) {
        // Tests read the SMS code from the server store only after this tap, then fill the popup
        // that WalletTest.popup finds by the text 确认.
        tap(form, R.id.next_btn);
        return popup("确认");
    }

    /**
     * The popup's views belong to its own window, so they are found through its content view, not
     * the activity.
     */
    private static void enter(PopupWindow popup, int id, String text) {
        ((EditText) popup.getContentView().findViewById(id)).setText(text);
    }

    /**
     * Asserts that exactly one card is bound, so it only suits tests that bind once per mobile.
     */
    private Wallet.Card onlyCard(String mobile) {
        List<Wallet.Card> cards = server.store.wallet(account(mobile).id).cards;
        assertEquals(1, cards.size());
        return cards.get(0);
    }

    @Test
    public void enterpriseBindsSendTheCompanyCertificateAfterTheLegalPersonsIdCard() {
        // Both enterprise routes start from one chooser, and each also sets the legal person's
        // certificate type to ID card before the bank is picked.
        SelectBankCardTypeActivity chooser = enterpriseChooser("13500000141");
        Activity unionPay = route(chooser, R.id.yljq, AddBankCardQYYLActivity.class);
        fillEnterprise(unionPay, "6214000000000141");
        pickLegalPersonIdCard(unionPay);
        pickBank(unionPay, "招商", "招商银行");
        bindAndCheck(unionPay, "13500000141");

        Activity smallAmount = route(chooser, R.id.xejq, AddBankCardQYGRActivity.class);
        fillEnterprise(smallAmount, "6222000000000141");
        pickLegalPersonIdCard(smallAmount);
        pickBank(smallAmount, "工商", "中国工商银行");
        tap(smallAmount, R.id.card_name_zh);
        tapRow(open(smallAmount, OpenBankCardZHActivity.class, "V6/PanBank/findBankBranchCode").findViewById(R.id.x_rec), 0);
        bindAndCheck(smallAmount, "13500000141");
        List<Wallet.Card> cards = server.store.wallet(account("13500000141").id).cards;
        assertEquals(2, cards.size());
        // Each card must carry the credit code typed by fillEnterprise as memberGlobalId, not the
        // legal person's number from frzjh, with memberGlobalType 73.
        for (Wallet.Card card : cards) {
            assertEquals("73", card.memberGlobalType);
            assertEquals("91340100MA2N000001", card.memberGlobalId);
        }
    }

    /** A certified enterprise, signed in anew: 我的 → 绑定银行卡 opens the choice of binding. */
    private static SelectBankCardTypeActivity enterpriseChooser(String mobile) {
        // Certifies through the form, then signs in anew so the home built from the login intent
        // sees the enterprise certification.
        CertificationTest.certifyEnterprise(mobile);
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class, AppHarness.signIn(mobile)).setup().get();
        openWalletFrom(home);
        tap(home, R.id.bank_card_item);
        return next(home, SelectBankCardTypeActivity.class);
    }

    private static <T extends Activity> T route(SelectBankCardTypeActivity chooser, int choice, Class<T> screen) {
        // choice is yljq or xejq; 下一步 then opens the matching form, which next checks against
        // screen.
        tap(chooser, choice);
        tap(chooser, R.id.next_btn);
        return next(chooser, screen);
    }

    /** 下一步, then the check with the SMS code and, where the popup asks for it, the amount paid. */
    private void bindAndCheck(Activity form, String mobile) {
        PopupWindow check = bind(form);
        enter(check, R.id.verification_code, server.store.smsCode("13500000121"));
        // money_layout decides whether an amount is entered: hidden on UnionPay forms and shown on
        // small-amount ones, so one helper serves both routes.
        if (check.getContentView().findViewById(R.id.money_layout).getVisibility() == View.VISIBLE) {
            enter(check, R.id.money, server.wallet.authAmount(account(mobile).id).toPlainString());
        }
        awaitReply("V6/PanBank/examineCode", () -> check.getContentView().findViewById(R.id.confirm_btn).performClick());
    }

    /** 法人证件类型 → 身份证, after the company's credit code was picked. */
    private static void pickLegalPersonIdCard(Activity form) {
        // The legal person's certificate type has its own popup; picking it must leave the
        // company's certificate type as fillEnterprise set it.
        tap(form, R.id.frzj_lx);
        latestPopup().getContentView().findViewById(R.id.item_shenfenzheng).performClick();
        assertEquals("身份证", text(form, R.id.frzj_lx));
        assertEquals("社会统一信用代码", text(form, R.id.certificates_type));
    }
}
