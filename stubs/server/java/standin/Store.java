package standin;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The server's memory: accounts by mobile and id, the SMS codes sent, the wallets by account id and
 * the waybills in the order they were released.
 */
public final class Store {
    private final Map<String, Account> byMobile = new ConcurrentHashMap<>();
    private final Map<String, Account> byId = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Wallet> wallets = new ConcurrentHashMap<>();
    private final List<Waybill> waybills = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1000);
    private final SecureRandom random = new SecureRandom();

    /** Registers an account; tests and tries also use it to add a carrier (qualificationType other than 2). */
    public synchronized Account addAccount(String mobile, String password, int qualificationType) {
        Account account = new Account(String.valueOf(nextId.incrementAndGet()), mobile, password);
        account.qualificationType = qualificationType;
        byMobile.put(mobile, account);
        byId.put(account.id, account);
        return account;
    }

    public Account byMobile(String mobile) {
        return mobile == null ? null : byMobile.get(mobile);
    }

    public Account byId(String id) {
        return id == null ? null : byId.get(id);
    }

    public synchronized void removeAccount(Account account) {
        byMobile.remove(account.mobile);
        byId.remove(account.id);
        wallets.remove(account.id);
    }

    /** The SMS gateway: a new six-digit code for the mobile, kept and printed on the console. */
    public String sendSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        StandInServer.log("SMS to " + mobile + ": code " + code);
        return code;
    }

    /** The code last sent to the mobile, or null. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** True when the code is the one sent to the mobile; a matching code is used up. */
    public boolean useSmsCode(String mobile, String code) {
        return code != null && !code.isEmpty() && smsCodes.remove(mobile, code);
    }

    /** The wallet of an account id; a new one is unopened and empty. */
    public Wallet wallet(String accountId) {
        return wallets.computeIfAbsent(String.valueOf(accountId), id -> new Wallet());
    }

    /** Puts money into a wallet (a recharge record): the billing stand-in's only way in, for tests and tries. */
    public synchronized void credit(String accountId, BigDecimal amount) {
        Wallet wallet = wallet(accountId);
        wallet.balance = wallet.balance.add(amount);
        wallet.record(1, amount, wallet.subAcctNo);
    }

    public void addWaybill(Waybill waybill) {
        waybills.add(waybill);
    }

    /** A shipper's waybills, newest first. */
    public List<Waybill> waybillsOf(String ownerId) {
        List<Waybill> list = new ArrayList<>();
        for (Waybill waybill : waybills) {
            if (waybill.ownerId.equals(ownerId)) {
                list.add(0, waybill);
            }
        }
        return list;
    }

    public Waybill waybill(String orderNumber) {
        for (Waybill waybill : waybills) {
            if (waybill.orderNumber.equals(orderNumber)) {
                return waybill;
            }
        }
        return null;
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
