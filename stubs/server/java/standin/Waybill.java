package standin;

import com.alibaba.fastjson.JSONObject;

/**
 * A shipment released by a shipper. ddzt is its state: 1 to pay, 2 paid, 6 in transit,
 * 7 in service, 8 to confirm (the waybillType the pages ask for).
 */
public final class Waybill {
    public static final int TO_PAY = 1;
    public static final int PAID = 2;
    public static final int IN_TRANSIT = 6;
    public static final int IN_SERVICE = 7;
    public static final int TO_CONFIRM = 8;

    public final String orderNumber;
    public final String ownerId;
    public int ddzt = TO_PAY;
    public String operator = "";
    public String companyId = "";
    public String loadAreaRegion = "";
    public String loadAddress = "";
    public String unloadAreaRegion = "";
    public String unloadAddress = "";
    public String loadDate = "";
    public String unloadDate = "";
    public String consigneeName = "";
    public String consigneeMobile = "";
    public String goodsName = "";
    public String goodsType = "";
    public double amount;
    public String measureUnit = "";
    public double tyContractMoney;
    public double transportMileage;
    public String goodsImgPath = "";
    public String modifyRemark = "";
    public String createTime = "";
    public String modifyTime = "";
    public String tyzfTime = "";

    public Waybill(String orderNumber, String ownerId) {
        this.orderNumber = orderNumber;
        this.ownerId = ownerId;
    }

    /** The row of selectOrderInfoPageList: every key the pages parse, none null. */
    public JSONObject row() {
        JSONObject row = new JSONObject(true);
        row.put("orderNumber", orderNumber);
        row.put("tyQualificationId", ownerId);
        row.put("ddzt", ddzt);
        row.put("tyzfStatus", ddzt == TO_PAY ? 0 : 1);
        row.put("tyzfTime", tyzfTime);
        row.put("operator", operator);
        row.put("companyId", companyId);
        row.put("loadAreaRegion", loadAreaRegion);
        row.put("loadAddress", loadAddress);
        row.put("unloadAreaRegion", unloadAreaRegion);
        row.put("unloadAddress", unloadAddress);
        row.put("loadDate", loadDate);
        row.put("unloadDate", unloadDate);
        row.put("consigneeName", consigneeName);
        row.put("consigneeMobile", consigneeMobile);
        row.put("consigneeAddress", unloadAreaRegion + unloadAddress);
        row.put("consigneeCertificatesNumber", "");
        row.put("goodsName", goodsName);
        row.put("goodsType", goodsType);
        row.put("amount", amount);
        row.put("measureUnit", measureUnit);
        row.put("tyContractMoney", tyContractMoney);
        row.put("transportMileage", transportMileage);
        row.put("feeRate", 0);
        row.put("tyName", "");
        row.put("tyMobile", "");
        row.put("tyContractDate", createTime);
        row.put("tyContractNumber", orderNumber);
        row.put("originalNumber", orderNumber);
        row.put("insuranceId", "");
        row.put("createTime", createTime);
        row.put("modifyTime", modifyTime);
        row.put("appraiseStatus", 0);
        row.put("sourceType", 1);
        row.put("isImport", 0);
        row.put("tykpStatus", 0);
        row.put("logisticsType", 1);
        return row;
    }
}
