/*
 * Holds waybill rows read from a paged reply. The outer class and DataDTO declare no fields of
 * their own and only nest the row type ListDTO. Each row's private fields are reached through
 * plain getters and setters that store and return values unchanged, with no validation. Text
 * fields start null and numeric ones start at 0 until a setter or a deserializer fills them.
 */
package com.example.androidxtbdcargoowner.base;

/**
 * A page of waybills; the screens fill its rows from the decrypted data.list.
 */
public class WaybillInfoPageBean {
    /**
     * Has no fields or methods of its own and only scopes ListDTO, so a row's type is named
     * WaybillInfoPageBean.DataDTO.ListDTO.
     */
    public static class DataDTO {
        /**
         * One waybill row, filled from data.list.
         */
        public static class ListDTO {
            /**
             * Every String field here is null until set, and its getter then returns null, so
             * display code must handle a missing value.
             */
            private String consigneeAddress;
            /**
             * Kept as text, so it is compared and shown as a string and any leading zeros survive.
             */
            private String orderNumber;
            private String tyName;
            /**
             * A primitive int, so it reads 0 when never set; an explicit 0 and an absent value
             * look the same.
             */
            private int ddzt;
            /**
             * Stored as a double and returned as is; any rounding or currency formatting for
             * display is up to the caller, so 1200.5 comes back as 1200.5.
             */
            private double tyContractMoney;
            /**
             * Times and dates in this row are kept as the text received, with no parsing or time
             * zone handling, so sorting them compares characters, not instants.
             */
            private String tyzfTime;
            private String tyContractDate;
            /**
             * Like the other int status fields, it defaults to 0, and its setter accepts any int
             * without a range check.
             */
            private int appraiseStatus;
            private int sourceType;
            private String loadDate;
            /**
             * A double, so fractional quantities such as 2.5 are kept, and the setter does not
             * reject negative values.
             */
            private double amount;
            /**
             * An int rather than a boolean, so any value can be stored, not just 0 and 1.
             */
            private int isImport;
            private int tykpStatus;
            /**
             * Kept apart from unloadAddress; nothing in this class joins the two or checks them
             * against each other.
             */
            private String unloadAreaRegion;
            /**
             * Phone numbers are held as strings, so a leading 0 or a plus sign is kept as
             * received.
             */
            private String tyMobile;
            private int logisticsType;
            private String consigneeMobile;
            /**
             * An identifier kept as a String, so equality checks must use equals, not ==.
             */
            private String companyId;
            private String unloadAddress;
            private String consigneeName;
            private String insuranceId;
            private String measureUnit;
            private String modifyTime;
            private String consigneeCertificatesNumber;
            /**
             * Defaults to 0 like the other int fields, so a row missing it reads as status 0.
             */
            private int tyzfStatus;
            private String tyContractNumber;
            private String unloadDate;
            private String operator;
            private String tyQualificationId;
            private String createTime;
            /**
             * A double with no range check: the setter stores 0.06 and 6 alike, so callers must
             * agree on the scale.
             */
            private double feeRate;
            private String loadAreaRegion;
            private String originalNumber;
            private String goodsName;
            /**
             * A double, so fractional distances such as 12.5 are kept as set.
             */
            private double transportMileage;
            private String goodsType;
            /**
             * Null until set; nothing here requires the load and unload addresses to differ.
             */
            private String loadAddress;

            public String getConsigneeAddress() {
                return consigneeAddress;
            }

            public void setConsigneeAddress(String consigneeAddress) {
                this.consigneeAddress = consigneeAddress;
            }

            public String getOrderNumber() {
                return orderNumber;
            }

            public void setOrderNumber(String orderNumber) {
                this.orderNumber = orderNumber;
            }

            public String getTyName() {
                return tyName;
            }

            public void setTyName(String tyName) {
                this.tyName = tyName;
            }

            /**
             * Returns the raw int; turning it into a label is left to the caller.
             */
            public int getDdzt() {
                return ddzt;
            }

            public void setDdzt(int ddzt) {
                this.ddzt = ddzt;
            }

            public double getTyContractMoney() {
                return tyContractMoney;
            }

            /**
             * Stores the value unchanged, with no rounding to two decimals here, so 10.125 stays
             * 10.125.
             */
            public void setTyContractMoney(double tyContractMoney) {
                this.tyContractMoney = tyContractMoney;
            }

            public String getTyzfTime() {
                return tyzfTime;
            }

            public void setTyzfTime(String tyzfTime) {
                this.tyzfTime = tyzfTime;
            }

            public String getTyContractDate() {
                return tyContractDate;
            }

            public void setTyContractDate(String tyContractDate) {
                this.tyContractDate = tyContractDate;
            }

            public int getAppraiseStatus() {
                return appraiseStatus;
            }

            public void setAppraiseStatus(int appraiseStatus) {
                this.appraiseStatus = appraiseStatus;
            }

            /**
             * Returns 0 for a row that never received this value.
             */
            public int getSourceType() {
                return sourceType;
            }

            public void setSourceType(int sourceType) {
                this.sourceType = sourceType;
            }

            public String getLoadDate() {
                return loadDate;
            }

            public void setLoadDate(String loadDate) {
                this.loadDate = loadDate;
            }

            public double getAmount() {
                return amount;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public int getIsImport() {
                return isImport;
            }

            public void setIsImport(int isImport) {
                this.isImport = isImport;
            }

            public int getTykpStatus() {
                return tykpStatus;
            }

            public void setTykpStatus(int tykpStatus) {
                this.tykpStatus = tykpStatus;
            }

            public String getUnloadAreaRegion() {
                return unloadAreaRegion;
            }

            public void setUnloadAreaRegion(String unloadAreaRegion) {
                this.unloadAreaRegion = unloadAreaRegion;
            }

            public String getTyMobile() {
                return tyMobile;
            }

            public void setTyMobile(String tyMobile) {
                this.tyMobile = tyMobile;
            }

            /**
             * Returns the stored int as is; callers map it to a meaning.
             */
            public int getLogisticsType() {
                return logisticsType;
            }

            public void setLogisticsType(int logisticsType) {
                this.logisticsType = logisticsType;
            }

            public String getConsigneeMobile() {
                return consigneeMobile;
            }

            public void setConsigneeMobile(String consigneeMobile) {
                this.consigneeMobile = consigneeMobile;
            }

            public String getCompanyId() {
                return companyId;
            }

            public void setCompanyId(String companyId) {
                this.companyId = companyId;
            }

            public String getUnloadAddress() {
                return unloadAddress;
            }

            public void setUnloadAddress(String unloadAddress) {
                this.unloadAddress = unloadAddress;
            }

            public String getConsigneeName() {
                return consigneeName;
            }

            public void setConsigneeName(String consigneeName) {
                this.consigneeName = consigneeName;
            }

            public String getInsuranceId() {
                return insuranceId;
            }

            public void setInsuranceId(String insuranceId) {
                this.insuranceId = insuranceId;
            }

            public String getMeasureUnit() {
                return measureUnit;
            }

            public void setMeasureUnit(String measureUnit) {
                this.measureUnit = measureUnit;
            }

            public String getModifyTime() {
                return modifyTime;
            }

            public void setModifyTime(String modifyTime) {
                this.modifyTime = modifyTime;
            }

            public String getConsigneeCertificatesNumber() {
                return consigneeCertificatesNumber;
            }

            public void setConsigneeCertificatesNumber(String consigneeCertificatesNumber) {
                this.consigneeCertificatesNumber = consigneeCertificatesNumber;
            }

            public int getTyzfStatus() {
                return tyzfStatus;
            }

            public void setTyzfStatus(int tyzfStatus) {
                this.tyzfStatus = tyzfStatus;
            }

            public String getTyContractNumber() {
                return tyContractNumber;
            }

            public void setTyContractNumber(String tyContractNumber) {
                this.tyContractNumber = tyContractNumber;
            }

            public String getUnloadDate() {
                return unloadDate;
            }

            public void setUnloadDate(String unloadDate) {
                this.unloadDate = unloadDate;
            }

            public String getOperator() {
                return operator;
            }

            public void setOperator(String operator) {
                this.operator = operator;
            }

            public String getTyQualificationId() {
                return tyQualificationId;
            }

            public void setTyQualificationId(String tyQualificationId) {
                this.tyQualificationId = tyQualificationId;
            }

            /**
             * Returns the received text unchanged, or null if the row had none.
             */
            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            /**
             * Returns 0.0 when never set, since the field is a primitive double.
             */
            public double getFeeRate() {
                return feeRate;
            }

            public void setFeeRate(double feeRate) {
                this.feeRate = feeRate;
            }

            public String getLoadAreaRegion() {
                return loadAreaRegion;
            }

            public void setLoadAreaRegion(String loadAreaRegion) {
                this.loadAreaRegion = loadAreaRegion;
            }

            public String getOriginalNumber() {
                return originalNumber;
            }

            public void setOriginalNumber(String originalNumber) {
                this.originalNumber = originalNumber;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public double getTransportMileage() {
                return transportMileage;
            }

            public void setTransportMileage(double transportMileage) {
                this.transportMileage = transportMileage;
            }

            public String getGoodsType() {
                return goodsType;
            }

            public void setGoodsType(String goodsType) {
                this.goodsType = goodsType;
            }

            public String getLoadAddress() {
                return loadAddress;
            }

            /**
             * Like every setter here, it overwrites the field with no null or empty check, so
             * passing null clears a loaded value.
             */
            public void setLoadAddress(String loadAddress) {
                this.loadAddress = loadAddress;
            }
        }
    }
}
