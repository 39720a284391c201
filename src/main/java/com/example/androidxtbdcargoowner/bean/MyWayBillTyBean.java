/*
 * Holds a count reply: a code, the encrypted text field retAESJsonStr and a list of DataDTO rows,
 * each with a money total and a waybill count. Unlike JsonDataBean, it has no message field.
 */
package com.example.androidxtbdcargoowner.bean;

import java.util.List;

/**
 * Envelope of WayBillTyCount: this month's contract money and waybill count.
 */
public class MyWayBillTyBean {
    private Integer code;
    private String retAESJsonStr;
    /**
     * A list, not a single object, so a reader wanting one total takes an element and must first
     * check that the list is non-null and non-empty.
     */
    private List<DataDTO> data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getRetAESJsonStr() {
        return retAESJsonStr;
    }

    public void setRetAESJsonStr(String retAESJsonStr) {
        this.retAESJsonStr = retAESJsonStr;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {
        private double tyContractMoney;
        private int totalWayBillCount;

        public double getTyContractMoney() {
            return tyContractMoney;
        }

        public void setTyContractMoney(double tyContractMoney) {
            this.tyContractMoney = tyContractMoney;
        }

        public int getTotalWayBillCount() {
            return totalWayBillCount;
        }

        public void setTotalWayBillCount(int totalWayBillCount) {
            this.totalWayBillCount = totalWayBillCount;
        }
    }
}
