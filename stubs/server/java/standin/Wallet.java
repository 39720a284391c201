package standin;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bank stand-in's wallet of one shipper: unopened until insertPaBank, and a balance that
 * starts at zero. Only code among the tests puts money in (Store.credit). Also its bound cards,
 * pay password, records and the automatic payment setting.
 */
public final class Wallet {
    public boolean opened;
    public BigDecimal balance = BigDecimal.ZERO;
    /** The bank's sub-account of the wallet, numbered when it is opened. */
    public String subAcctNo = "";
    /** The six-digit pay password (setSubAccPayPwd); null until set. */
    public String payPassword;
    /** Automatic payment (zdfk): "0" paused, "1" on. */
    public String autoPay = "0";
    /** The bank cards bound to the wallet, in the order bound. */
    public final List<Card> cards = new CopyOnWriteArrayList<>();
    /** Recharges and withdrawals, newest first. */
    public final List<Record> records = new CopyOnWriteArrayList<>();

    /** Records money moved in (tranType 1, a recharge) or out (2, a withdrawal to a card). */
    public void record(int tranType, BigDecimal amount, String acctNo) {
        records.add(0, new Record(tranType, amount, acctNo));
    }

    /** A bound card: its number, bank and branch, and the member (holder) it was bound for. */
    public static final class Card {
        public String acctNo = "";
        public String bankName = "";
        public String bankType = "";
        public String branchName = "";
        public String branchCode = "";
        public String mobile = "";
        public String memberName = "";
        public String memberGlobalType = "";
        public String memberGlobalId = "";
        public boolean enterprise;
    }

    public static final class Record {
        public final int tranType;
        public final BigDecimal amount;
        public final String acctNo;
        public final String createTime = StandInServer.now();

        Record(int tranType, BigDecimal amount, String acctNo) {
            this.tranType = tranType;
            this.amount = amount;
            this.acctNo = acctNo;
        }
    }
}
