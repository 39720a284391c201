package standin;

import com.alibaba.fastjson.JSONObject;

import java.math.RoundingMode;

/**
 * The bank (V6/PanBank): a billing stand-in. A shipper's wallet is unopened (code -2) until
 * insertPaBank opens it, and holds no money unless a test credits it.
 */
public final class WalletApi {
    private final Store store;

    WalletApi(StandInServer server) {
        store = server.store;
        server.on("V6/PanBank/selectPankAccount", this::selectPankAccount);
        server.on("V6/PanBank/insertPaBank", this::insertPaBank);
        server.on("V6/PanBank/selectPaBankYe", this::selectPaBankYe);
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
        if (wallet.opened) {
            return Reply.fail(1, "钱包已开通");
        }
        wallet.opened = true;
        return Reply.ok("钱包开通成功", "");
    }

    private Reply selectPaBankYe(JSONObject request) {
        Wallet wallet = store.wallet(request.getString("qId"));
        if (!wallet.opened) {
            return Reply.fail(-2, "钱包未开通");
        }
        return Reply.ok("查询成功", wallet.balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
    }
}
