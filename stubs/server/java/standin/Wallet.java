package standin;

import java.math.BigDecimal;

/**
 * The bank stand-in's wallet of one shipper: unopened until insertPaBank, and a balance that
 * starts at zero. Only code among the tests puts money in (Store.credit).
 */
public final class Wallet {
    public boolean opened;
    public BigDecimal balance = BigDecimal.ZERO;
}
