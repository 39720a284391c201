/*
 * Answers the app's wallet and card paths from the in-memory Store and the bundled banks.json, so
 * no bank is ever reached; money, payouts and SMS messages exist only as fields and console lines.
 */
package standin;

import static standin.StandInServer.page;
import static standin.StandInServer.text;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.utils.TextVUtils;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The bank (V6/PanBank): a billing stand-in. A shipper's wallet is unopened (code -2) until
 * insertPaBank opens it, and holds no money unless a test credits it. It binds bank cards (a
 * small-amount check: an amount paid to the card plus an SMS code; or UnionPay: an SMS code),
 * keeps the pay password and the records, and pays withdrawals out to a bound card, less the fee
 * that the withdrawal screen shows (TextVUtils.getMoneyConversion). Banks and branches come from
 * banks.json. Also the automatic payment setting (V6/AppShipper/*Zdfk).
 */
public final class WalletApi {
    private static final BigDecimal CENT = new BigDecimal("0.01");

    private final Store store;
    private final JSONArray banks;
    /** Card bindings waiting for examineCode, by account id. */
    private final Map<String, Pending> pending = new ConcurrentHashMap<>();
    private final AtomicLong nextSubAcct = new AtomicLong(3000100000000001L);
    private final SecureRandom random = new SecureRandom();

    private static final class Pending {
        final Wallet.Card card;
        /** What the bank paid to the card (small-amount check); null for UnionPay. */
        final BigDecimal authAmt;

        Pending(Wallet.Card card, BigDecimal authAmt) {
            this.card = card;
            this.authAmt = authAmt;
        }
    }

    WalletApi(StandInServer server) {
        store = server.store;
        try (InputStream in = getClass().getResourceAsStream("/banks.json")) {
            banks = JSON.parseArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.on("V6/PanBank/selectPankAccount", this::selectPankAccount);
        server.on("V6/PanBank/insertPaBank", this::insertPaBank);
        server.on("V6/PanBank/selectPaBankYe", this::selectPaBankYe);
        server.on("V6/PanBank/selectTakeCashList", this::selectTakeCashList);
        server.on("V6/PanBank/selectMemberInfoByMemberCode", this::selectMemberInfoByMemberCode);
        server.on("V6/PanBank/setSubAccPayPwd", this::setSubAccPayPwd);
        server.on("V6/PanBank/findBankName", this::findBankName);
        server.on("V6/PanBank/findBankBranchCode", this::findBankBranchCode);
        server.on("V6/PanBank/selectWyh", this::selectWyh);
        server.on("V6/PanBank/bindBankCard", this::bindBankCard);
        server.on("V6/PanBank/examineCode", this::examineCode);
        server.on("V6/PanBank/selectPabankCardInfoListByPage", this::cardList);
        server.on("V6/PanBank/selectPabankCardInfoPageListApp", this::cardList);
        server.on("V6/PanBank/MembershipWithdrawCashAndExamPwd", this::withdraw);
        server.on("V6/AppShipper/selectPabankaccountZdfk", this::selectZdfk);
        server.on("V6/AppShipper/updatePabankaccountZdfk", this::updateZdfk);
    }

    /** The amount the bank paid to the card of a binding that waits for examineCode (tests read it). */
    public BigDecimal authAmount(String accountId) {
        Pending waiting = pending.get(accountId);
        return waiting == null ? null : waiting.authAmt;
    }

    private Reply selectPankAccount(JSONObject request) {
        Wallet wallet = store.wallet(request.getString("id"));
        return wallet.opened ? Reply.ok("钱包已开通", "") : Reply.fail(-2, "钱包未开通");
    }

    private Reply insertPaBank(JSONObject request) {
        if (store.byId(request.getString("id")) == null) {
            return Reply.fail(1, "账号不存在");
        }
        Wallet wallet = store.wallet(request.getString("id"));
        synchronized (wallet) {
            if (wallet.opened) {
                return Reply.fail(1, "钱包已开通");
            }
            wallet.subAcctNo = String.valueOf(nextSubAcct.getAndIncrement());
            wallet.opened = true;
        }
        return Reply.ok("钱包开通成功", "");
    }

    private Reply selectPaBankYe(JSONObject request) {
        Wallet wallet = store.wallet(request.getString("qId"));
        if (!wallet.opened) {
            // the wallet screen toasts the envelope's data on a refusal
            return Reply.fail(-2, "钱包未开通", "钱包未开通");
        }
        return Reply.ok("查询成功", money(wallet.balance));
    }

    /** Recharge and withdrawal records, newest first, by page (pageNum from 1). */
    private Reply selectTakeCashList(JSONObject request) {
        List<Wallet.Record> records = store.wallet(request.getString("qId")).records;
        return Reply.ok("查询成功", page(request, records, record -> {
            JSONObject row = new JSONObject(true);
            row.put("id", records.size() - records.indexOf(record));
            row.put("tranType", record.tranType);
            row.put("cashAmt", money(record.amount));
            row.put("takeCashAcctNo", tail(record.acctNo));
            row.put("createTime", record.createTime);
            return row;
        }));
    }

    /** The member behind the wallet, for a withdrawal: keys beside code, as the screen reads them. */
    private Reply selectMemberInfoByMemberCode(JSONObject request) {
        Account account = store.byId(request.getString("id"));
        if (account == null) {
            return Reply.fail(1, "账号不存在");
        }
        Wallet wallet = store.wallet(account.id);
        if (!wallet.opened) {
            return Reply.fail(-2, "钱包未开通");
        }
        Wallet.Card card = wallet.cards.isEmpty() ? null : wallet.cards.get(0);
        return Reply.ok("查询成功", "")
                .with("subAcctNo", wallet.subAcctNo)
                .with("memberGlobalId", card == null ? "" : card.memberGlobalId)
                .with("memberName", card == null ? account.userName : card.memberName)
                .with("memberGlobalType", card == null ? "1" : card.memberGlobalType)
                .with("tranNetMemberCode", account.id);
    }

    private Reply setSubAccPayPwd(JSONObject request) {
        Wallet wallet = store.wallet(request.getString("qId"));
        if (!wallet.opened) {
            return Reply.fail(-2, "钱包未开通");
        }
        String password = text(request, "value");
        if (!password.matches("\\d{6}")) {
            return Reply.fail(1, "支付密码须为6位数字");
        }
        wallet.payPassword = password;
        return Reply.ok("支付密码设置成功", "");
    }

    private Reply findBankName(JSONObject request) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < banks.size(); i++) {
            JSONObject bank = banks.getJSONObject(i);
            JSONObject row = new JSONObject(true);
            row.put("value", bank.getString("value"));
            row.put("aprValue", bank.getString("aprValue"));
            list.add(row);
        }
        return Reply.ok("查询成功", list);
    }

    private Reply findBankBranchCode(JSONObject request) {
        JSONObject bank = bank(null, text(request, "bankClscode"));
        if (bank == null) {
            return Reply.fail(1, "请选择开户行");
        }
        return Reply.ok("查询成功", bank.getJSONArray("branches"));
    }

    /** The super e-bank number of a bank (cjwy its name, code its class code). */
    private Reply selectWyh(JSONObject request) {
        JSONObject bank = bank(text(request, "cjwy"), text(request, "code"));
        if (bank == null) {
            return Reply.fail(1, "未查到该银行的超级网银号");
        }
        return Reply.ok("查询成功", bank.getString("superNo"));
    }

    /**
     * Applies to bind a card: a CnapsBranchId (a branch) asks for the small-amount check, an
     * EiconBankBranchId (the bank's super e-bank number) for UnionPay. The bank sends an SMS code to
     * the card's mobile and, for the small-amount check, pays a random amount to the card.
     */
    private Reply bindBankCard(JSONObject request) {
        Account account = store.byId(request.getString("TranNetMemberCode"));
        if (account == null) {
            return Reply.fail(1, "账号不存在");
        }
        Wallet wallet = store.wallet(account.id);
        if (!wallet.opened) {
            return Reply.fail(-2, "钱包未开通");
        }
        Wallet.Card card = new Wallet.Card();
        card.memberName = text(request, "MemberName");
        card.memberGlobalType = text(request, "MemberGlobalType");
        card.memberGlobalId = text(request, "MemberGlobalId");
        card.acctNo = text(request, "MemberAcctNo");
        card.bankType = text(request, "BankType");
        card.mobile = text(request, "Mobile");
        card.enterprise = request.containsKey("ReprName");
        JSONObject bank = bank(text(request, "AcctOpenBranchName"), null);
        boolean unionPay = request.containsKey("EiconBankBranchId");
        if (card.memberName.isEmpty()) {
            return Reply.fail(1, "开户名称不能为空");
        }
        if (card.memberGlobalId.isEmpty()) {
            return Reply.fail(1, "证件号码不能为空");
        }
        if (!card.acctNo.matches("\\d{12,19}")) {
            return Reply.fail(1, "银行卡号格式不正确");
        }
        if (!card.mobile.matches("1\\d{10}")) {
            return Reply.fail(1, "手机号格式不正确");
        }
        if (bank == null) {
            return Reply.fail(1, "开户行不存在");
        }
        card.bankName = bank.getString("value");
        if ("1".equals(card.bankType) != "平安银行".equals(card.bankName)) {
            return Reply.fail(1, "卡类型与开户行不符");
        }
        if (unionPay) {
            if (!bank.getString("superNo").equals(text(request, "EiconBankBranchId"))) {
                return Reply.fail(1, "超级网银号输入错误");
            }
        } else {
            JSONObject branch = branch(bank, text(request, "CnapsBranchId"));
            if (branch == null) {
                return Reply.fail(1, "请选择开户行支行");
            }
            card.branchName = branch.getString("value");
            card.branchCode = branch.getString("bankBnkcode");
        }
        for (Wallet.Card bound : wallet.cards) {
            if (bound.acctNo.equals(card.acctNo)) {
                return Reply.fail(1, "该银行卡已绑定");
            }
        }
        BigDecimal authAmt = unionPay ? null : CENT.multiply(BigDecimal.valueOf(1 + random.nextInt(99)));
        pending.put(account.id, new Pending(card, authAmt));
        // No SMS leaves the process here: Store.sendSmsCode only keeps the code and prints it to
        // the console, where a test or a person must read it (Store.smsCode also returns it).
        store.sendSmsCode(card.mobile);
        if (authAmt != null) {
            // Nothing is paid to the card; the random amount, from one to 99 cents (nextInt giving
            // 41 makes 0.42), lives only in pending and in this log line, which is where
            // authAmount and a person find it for examineCode.
            StandInServer.log("paid " + money(authAmt) + " to card " + card.acctNo + " for the small-amount check");
        }
        return Reply.ok(unionPay ? "验证码已发送" : "已向银行卡打款，请输入到账金额和验证码", "");
    }

    /** Completes a binding: the SMS code (OrderNo) and, for the small-amount check, the amount. */
    private Reply examineCode(JSONObject request) {
        String accountId = text(request, "TranNetMemberCode");
        Pending waiting = pending.get(accountId);
        if (waiting == null || !waiting.card.acctNo.equals(text(request, "TakeCashAcctNo"))) {
            return Reply.fail(1, "请先提交绑卡申请");
        }
        if (waiting.authAmt != null && !sameAmount(waiting.authAmt, text(request, "AuthAmt"))) {
            return Reply.fail(1, "鉴权金额错误");
        }
        if (!store.useSmsCode(waiting.card.mobile, text(request, "OrderNo"))) {
            return Reply.fail(1, "验证码错误或已失效");
        }
        pending.remove(accountId);
        store.wallet(accountId).cards.add(waiting.card);
        return Reply.ok("绑卡成功", "");
    }

    /**
     * The bound cards: the card number as name, the bank as acctOpenBranchName and the branch as
     * openBranchName.
     */
    private Reply cardList(JSONObject request) {
        List<Wallet.Card> cards = store.wallet(request.getString("qId")).cards;
        return Reply.ok("查询成功", page(request, cards, card -> {
            JSONObject row = new JSONObject(true);
            row.put("id", cards.indexOf(card) + 1);
            row.put("name", card.acctNo);
            row.put("openBranchName", card.branchName);
            row.put("acctOpenBranchName", card.bankName);
            row.put("bankType", card.bankType);
            row.put("cnapsBranchName", card.branchName);
            return row;
        }));
    }

    /**
     * Pays CashAmt out to a bound card: checks the member's sub-account, the pay password and that
     * the balance covers the amount plus the fee.
     */
    private Reply withdraw(JSONObject request) {
        Account account = store.byId(request.getString("TranNetMemberCode"));
        if (account == null) {
            return Reply.fail(1, "会员信息获取失败");
        }
        Wallet wallet = store.wallet(account.id);
        synchronized (wallet) {
            if (!wallet.opened) {
                return Reply.fail(-2, "钱包未开通");
            }
            if (!wallet.subAcctNo.equals(text(request, "SubAcctNo"))) {
                return Reply.fail(1, "子账户不存在");
            }
            String acctNo = text(request, "TakeCashAcctNo");
            if (wallet.cards.stream().noneMatch(card -> card.acctNo.equals(acctNo))) {
                return Reply.fail(1, "请选择到账银行卡");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(text(request, "CashAmt"));
            } catch (NumberFormatException e) {
                amount = BigDecimal.ZERO;
            }
            if (amount.signum() <= 0 || amount.scale() > 2) {
                return Reply.fail(1, "请输入正确的提现金额");
            }
            if (wallet.payPassword == null) {
                return Reply.fail(1, "请先设置支付密码");
            }
            if (!wallet.payPassword.equals(text(request, "value"))) {
                return Reply.fail(1, "支付密码错误");
            }
            BigDecimal fee = BigDecimal.valueOf(TextVUtils.getMoneyConversion(amount.doubleValue())).setScale(2, RoundingMode.HALF_UP);
            if (amount.add(fee).compareTo(wallet.balance) > 0) {
                return Reply.fail(1, "可提现余额不足");
            }
            // No transfer to the card takes place: the withdrawal only lowers the balance by the
            // amount plus the fee and adds a record of the amount, and the reply reports the
            // request as submitted.
            wallet.balance = wallet.balance.subtract(amount.add(fee));
            wallet.record(2, amount, acctNo);
        }
        return Reply.ok("提现申请已提交", "");
    }

    private Reply selectZdfk(JSONObject request) {
        Account account = store.byId(request.getString("tyQualificationId"));
        if (account == null) {
            return Reply.fail(1, "账号不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("zdfk", store.wallet(account.id).autoPay);
        return Reply.ok("查询成功", data);
    }

    private Reply updateZdfk(JSONObject request) {
        Account account = store.byId(request.getString("tyQualificationId"));
        if (account == null) {
            return Reply.fail(1, "账号不存在");
        }
        String code = text(request, "code");
        if (!code.equals("0") && !code.equals("1")) {
            return Reply.fail(1, "自动打款设置有误");
        }
        store.wallet(account.id).autoPay = code;
        return Reply.ok(code.equals("1") ? "自动打款已开启" : "自动打款已暂停", "");
    }

    /** A bank of banks.json by name and/or class code (a null one is not compared). */
    private JSONObject bank(String name, String classCode) {
        for (int i = 0; i < banks.size(); i++) {
            JSONObject bank = banks.getJSONObject(i);
            if ((name == null || name.equals(bank.getString("value")))
                    && (classCode == null || classCode.equals(bank.getString("aprValue")))) {
                return bank;
            }
        }
        return null;
    }

    private static JSONObject branch(JSONObject bank, String code) {
        JSONArray branches = bank.getJSONArray("branches");
        for (int i = 0; i < branches.size(); i++) {
            if (branches.getJSONObject(i).getString("bankBnkcode").equals(code)) {
                return branches.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean sameAmount(BigDecimal expected, String text) {
        try {
            return expected.compareTo(new BigDecimal(text)) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The last four digits of an account, as the records show it after "**** ". */
    private static String tail(String acctNo) {
        return acctNo.length() > 4 ? acctNo.substring(acctNo.length() - 4) : acctNo;
    }
}
