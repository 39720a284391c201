package standin;

import static standin.StandInServer.now;
import static standin.StandInServer.page;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Waybills: the pages by state, search, pay, confirm receipt, and messages. Carriers' moves of a
 * waybill (into transit, into service) are not endpoints of the app: tests and tries call
 * intoTransit and intoService.
 */
public final class WaybillApi {
    private final Store store;
    /** The platform's notices to shippers, oldest first (postMessage adds one). */
    private final List<JSONObject> messages = new ArrayList<>();

    WaybillApi(StandInServer server) {
        store = server.store;
        server.on("V6/AppShipper/selectOrderInfoPageList", this::selectOrderInfoPageList);
        server.on("V6/PanBank/orderInfoPayApp", this::orderInfoPayApp);
        server.on("V6/AppShipper/updateOrderStaus", this::updateOrderStaus);
        server.on("V6/AppShipper/appMessages", this::appMessages);
    }

    /** A carrier has loaded a paid waybill: it goes into transit. */
    public void intoTransit(String orderNumber) {
        move(orderNumber, Waybill.PAID, Waybill.IN_TRANSIT);
    }

    /** A carrier has delivered a waybill in transit: it goes into service, awaiting receipt. */
    public void intoService(String orderNumber) {
        move(orderNumber, Waybill.IN_TRANSIT, Waybill.IN_SERVICE);
    }

    /** Posts a platform notice that appMessages answers. */
    public synchronized void postMessage(String title, String content) {
        JSONObject message = new JSONObject(true);
        message.put("id", messages.size() + 1);
        message.put("title", title);
        message.put("content", content);
        message.put("createTime", now());
        messages.add(message);
    }

    private synchronized void move(String orderNumber, int from, int to) {
        Waybill waybill = store.waybill(orderNumber);
        if (waybill == null || waybill.ddzt != from) {
            throw new IllegalStateException("waybill " + orderNumber + " is not in state " + from);
        }
        waybill.ddzt = to;
        waybill.modifyTime = now();
    }

    /** This shipper's waybills of one state (waybillType, "" for all) and order number, by page. */
    private Reply selectOrderInfoPageList(JSONObject request) {
        String type = request.getString("waybillType");
        String orderNumber = request.getString("orderNumber");
        List<Waybill> found = new ArrayList<>();
        for (Waybill waybill : store.waybillsOf(String.valueOf(request.getString("tyQualificationId")))) {
            if ((type == null || type.isEmpty() || type.equals(String.valueOf(waybill.ddzt)))
                    && (orderNumber == null || waybill.orderNumber.contains(orderNumber.trim()))) {
                found.add(waybill);
            }
        }
        return Reply.ok("查询成功", page(request, found, Waybill::row));
    }

    /** Pays a waybill to pay from the shipper's wallet, which must hold the whole amount. */
    private synchronized Reply orderInfoPayApp(JSONObject request) {
        String ownerId = request.getString("tyQualificationId");
        synchronized (store) {
            Waybill waybill = store.waybill(request.getString("orderNumber"));
            if (waybill == null || !waybill.ownerId.equals(ownerId)) {
                return Reply.fail(1, "运单不存在");
            }
            if (waybill.ddzt != Waybill.TO_PAY) {
                return Reply.fail(1, "运单不是待支付状态");
            }
            BigDecimal amount = BigDecimal.valueOf(waybill.tyContractMoney);
            try {
                if (new BigDecimal(request.getString("totalMoney")).compareTo(amount) != 0) {
                    return Reply.fail(1, "支付金额与运单金额不符");
                }
            } catch (RuntimeException e) {
                return Reply.fail(1, "支付金额与运单金额不符");
            }
            Wallet wallet = store.wallet(ownerId);
            if (!wallet.opened) {
                return Reply.fail(-2, "钱包未开通");
            }
            if (wallet.balance.compareTo(amount) < 0) {
                return Reply.fail(1, "钱包余额不足，请充值后支付");
            }
            wallet.balance = wallet.balance.subtract(amount);
            waybill.ddzt = Waybill.PAID;
            waybill.tyzfTime = now();
            waybill.modifyTime = waybill.tyzfTime;
        }
        return Reply.ok("支付成功", "");
    }

    /** The shipper confirms receipt (Ddzt 8) of a waybill in service. */
    private synchronized Reply updateOrderStaus(JSONObject request) {
        Waybill waybill = store.waybill(request.getString("orderNumber"));
        if (waybill == null) {
            return Reply.fail(1, "运单不存在");
        }
        if (!String.valueOf(Waybill.TO_CONFIRM).equals(request.getString("Ddzt"))) {
            return Reply.fail(1, "不支持的运单状态");
        }
        if (waybill.ddzt != Waybill.IN_SERVICE) {
            return Reply.fail(1, "运单不在服务中，不能确认收货");
        }
        waybill.ddzt = Waybill.TO_CONFIRM;
        waybill.modifyTime = now();
        return Reply.ok("确认收货成功", "");
    }

    private synchronized Reply appMessages(JSONObject request) {
        JSONArray list = new JSONArray();
        for (int i = messages.size() - 1; i >= 0; i--) {
            list.add(messages.get(i));
        }
        return Reply.ok("查询成功", "").with("appMessages", list);
    }
}
