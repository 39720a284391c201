/*
 * Models a login response as a mutable bean with a status code, a message, a data payload and one
 * extra string. Each value has a getter and setter pair that stores or returns the reference with
 * no checks, copying or conversion, so null passes through and every holder of the same bean sees
 * every write. The payload, DataBean, holds user info, a login state, a company, an update flag
 * and a token. DataBean also nests a Serializable UserInfoDTO with account, contact, bank,
 * image-path, status and time fields. LoginView and ShipperLoginView receive a filled instance of
 * this type through onSuccess.
 */
package com.example.androidxtbdcargoowner.ui.service;

import com.example.androidxtbdcargoowner.bean.UserInfoBean;

import java.io.Serializable;

/**
 * Has no constructor of its own, so a new instance starts with every field null until a setter or
 * other code fills it.
 */
public class ShipperLoginBean {

    /**
     * Boxed Integer rather than int, so an absent code reads as null, and unboxing it, as in int c
     * = getCode(), throws NullPointerException.
     */
    private Integer code;
    private String message;
    private DataBean data;
    /**
     * Carried next to code, message and data; nothing in this class fills, reads or derives it, so
     * its content is whatever the caller last set.
     */
    private String retAESJsonStr;

    public String getRetAESJsonStr() {
        return retAESJsonStr;
    }

    public void setRetAESJsonStr(String retAESJsonStr) {
        this.retAESJsonStr = retAESJsonStr;
    }

    /**
     * Compare the result with equals or after unboxing, not with ==, because Integer identity is
     * only guaranteed for values cached from -128 to 127. Two separately boxed 200s can differ
     * under ==.
     */
    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns null until setData has been called with a payload; callers chaining
     * getData().getToken() need a null check first.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance keeps a hidden reference to its enclosing
     * ShipperLoginBean, and code outside this class must create one as outer.new DataBean().
     */
    public class DataBean {

        /**
         * Typed as the UserInfoDTO nested in UserInfoBean, not the UserInfoDTO declared further
         * down in this class. The two are distinct types and are not assignable to each other.
         */
        private UserInfoBean.DataDTO.UserInfoDTO userInfo;
        private String loginState;
        private String company;
        /**
         * The field, getter and setter all share this spelling, so renaming one means renaming
         * getUpdateFalg, setUpdateFalg and every caller that relies on these names together.
         */
        private String updateFalg;
        /**
         * Stored exactly as set, with no trimming, validation or expiry handling in this class.
         */
        private String token;


        public UserInfoBean.DataDTO.UserInfoDTO getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean.DataDTO.UserInfoDTO userInfo) {
            this.userInfo = userInfo;
        }

        public String getLoginState() {
            return loginState;
        }

        public void setLoginState(String loginState) {
            this.loginState = loginState;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getUpdateFalg() {
            return updateFalg;
        }

        public void setUpdateFalg(String updateFalg) {
            this.updateFalg = updateFalg;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * Non-static inner class of DataBean that implements Serializable. Each instance is bound
         * to an enclosing DataBean and is created as dataBean.new UserInfoDTO().
         */
        public class UserInfoDTO implements Serializable {

            private String id;
            private String userAccount;
            /**
             * Held as a plain String exactly as set; nothing here transforms or clears it.
             */
            private String password;
            private String loginIp;
            private String loginAddr;
            private String userMobile;
            /**
             * The only primitive field here, so it reads 0 when never set, while the Integer
             * fields read null in the same case.
             */
            private int cardType;
            private String cardNumber;
            private String areaRegion;
            /**
             * Object-typed fields such as this one accept any value. Readers must test with
             * instanceof before casting, or a mismatched type throws ClassCastException.
             */
            private Object registeredAddress;
            private String bank;
            private String bankBranch;
            private String bankUsername;
            private String bankAccount;
            private String invoicePhone;
            private String billAddress;
            private String sendAdress;
            private String buslicenseImgpath;
            private String idcardfontImgpath;
            private String idcardbackImgpath;
            private String handidcardImgpath;
            /**
             * Like the other Integer fields, null means absent, so unboxing without a check can
             * throw NullPointerException.
             */
            private Integer sfskr;
            private Integer operateStatus;
            private Integer auditStatus;
            private Object remark;
            private String belongId;
            private String xsryId;
            private Object feeRate;
            private Object oilCardRate;
            private Object etcRate;
            private Object balanceMethod;
            private Integer isImport;
            private Object logisticsType;
            private Object vipTimes;
            /**
             * createTime is a String, while modifyTime and loginTime below are Object. Any date
             * parsing has to happen outside this class and differs per field.
             */
            private String createTime;
            private Object modifyTime;
            private Object operator;
            private Object loginTime;
            private String legalName;
            private String legalMobile;
            private Object userName;
            private Integer qualificationType;
            private Integer managementType;
            /**
             * Kept as a raw String; no expiry comparison is done here.
             */
            private String pwdExpireTime;
            private Object appLoginState;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public Integer getQualificationType() {
                return qualificationType;
            }

            public void setQualificationType(Integer qualificationType) {
                this.qualificationType = qualificationType;
            }

            public Integer getManagementType() {
                return managementType;
            }

            public void setManagementType(Integer managementType) {
                this.managementType = managementType;
            }

            public String getUserAccount() {
                return userAccount;
            }

            public void setUserAccount(String userAccount) {
                this.userAccount = userAccount;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public String getPwdExpireTime() {
                return pwdExpireTime;
            }

            public void setPwdExpireTime(String pwdExpireTime) {
                this.pwdExpireTime = pwdExpireTime;
            }

            public String getLoginIp() {
                return loginIp;
            }

            public void setLoginIp(String loginIp) {
                this.loginIp = loginIp;
            }

            public String getLoginAddr() {
                return loginAddr;
            }

            public void setLoginAddr(String loginAddr) {
                this.loginAddr = loginAddr;
            }

            /**
             * Returns Object, so callers decide how to read the value, unlike the String returned
             * by getCreateTime.
             */
            public Object getLoginTime() {
                return loginTime;
            }

            public void setLoginTime(Object loginTime) {
                this.loginTime = loginTime;
            }

            public Object getUserName() {
                return userName;
            }

            public void setUserName(Object userName) {
                this.userName = userName;
            }

            public String getUserMobile() {
                return userMobile;
            }

            public void setUserMobile(String userMobile) {
                this.userMobile = userMobile;
            }

            /**
             * Returns 0, not null, for a bean whose cardType was never set, so 0 cannot be told
             * apart from "unset".
             */
            public int getCardType() {
                return cardType;
            }

            /**
             * Accepts any int with no range check; the value is stored unchanged.
             */
            public void setCardType(int cardType) {
                this.cardType = cardType;
            }

            public String getCardNumber() {
                return cardNumber;
            }

            public void setCardNumber(String cardNumber) {
                this.cardNumber = cardNumber;
            }

            public String getLegalName() {
                return legalName;
            }

            public void setLegalName(String legalName) {
                this.legalName = legalName;
            }

            public String getLegalMobile() {
                return legalMobile;
            }

            public void setLegalMobile(String legalMobile) {
                this.legalMobile = legalMobile;
            }

            public String getAreaRegion() {
                return areaRegion;
            }

            public void setAreaRegion(String areaRegion) {
                this.areaRegion = areaRegion;
            }

            public Object getRegisteredAddress() {
                return registeredAddress;
            }

            public void setRegisteredAddress(Object registeredAddress) {
                this.registeredAddress = registeredAddress;
            }

            public String getBank() {
                return bank;
            }

            public void setBank(String bank) {
                this.bank = bank;
            }

            public String getBankBranch() {
                return bankBranch;
            }

            public void setBankBranch(String bankBranch) {
                this.bankBranch = bankBranch;
            }

            public String getBankUsername() {
                return bankUsername;
            }

            public void setBankUsername(String bankUsername) {
                this.bankUsername = bankUsername;
            }

            public String getBankAccount() {
                return bankAccount;
            }

            public void setBankAccount(String bankAccount) {
                this.bankAccount = bankAccount;
            }

            public String getInvoicePhone() {
                return invoicePhone;
            }

            public void setInvoicePhone(String invoicePhone) {
                this.invoicePhone = invoicePhone;
            }

            public String getBillAddress() {
                return billAddress;
            }

            public void setBillAddress(String billAddress) {
                this.billAddress = billAddress;
            }

            public String getSendAdress() {
                return sendAdress;
            }

            public void setSendAdress(String sendAdress) {
                this.sendAdress = sendAdress;
            }

            public String getBuslicenseImgpath() {
                return buslicenseImgpath;
            }

            public void setBuslicenseImgpath(String buslicenseImgpath) {
                this.buslicenseImgpath = buslicenseImgpath;
            }

            public String getIdcardfontImgpath() {
                return idcardfontImgpath;
            }

            public void setIdcardfontImgpath(String idcardfontImgpath) {
                this.idcardfontImgpath = idcardfontImgpath;
            }

            public String getIdcardbackImgpath() {
                return idcardbackImgpath;
            }

            public void setIdcardbackImgpath(String idcardbackImgpath) {
                this.idcardbackImgpath = idcardbackImgpath;
            }

            public String getHandidcardImgpath() {
                return handidcardImgpath;
            }

            public void setHandidcardImgpath(String handidcardImgpath) {
                this.handidcardImgpath = handidcardImgpath;
            }

            public Integer getSfskr() {
                return sfskr;
            }

            public void setSfskr(Integer sfskr) {
                this.sfskr = sfskr;
            }

            public Integer getOperateStatus() {
                return operateStatus;
            }

            public void setOperateStatus(Integer operateStatus) {
                this.operateStatus = operateStatus;
            }

            public Integer getAuditStatus() {
                return auditStatus;
            }

            public void setAuditStatus(Integer auditStatus) {
                this.auditStatus = auditStatus;
            }

            public Object getRemark() {
                return remark;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public String getBelongId() {
                return belongId;
            }

            public void setBelongId(String belongId) {
                this.belongId = belongId;
            }

            public String getXsryId() {
                return xsryId;
            }

            public void setXsryId(String xsryId) {
                this.xsryId = xsryId;
            }

            public Object getFeeRate() {
                return feeRate;
            }

            public void setFeeRate(Object feeRate) {
                this.feeRate = feeRate;
            }

            public Object getOilCardRate() {
                return oilCardRate;
            }

            public void setOilCardRate(Object oilCardRate) {
                this.oilCardRate = oilCardRate;
            }

            public Object getEtcRate() {
                return etcRate;
            }

            public void setEtcRate(Object etcRate) {
                this.etcRate = etcRate;
            }

            public Object getBalanceMethod() {
                return balanceMethod;
            }

            public void setBalanceMethod(Object balanceMethod) {
                this.balanceMethod = balanceMethod;
            }

            public Integer getIsImport() {
                return isImport;
            }

            public void setIsImport(Integer isImport) {
                this.isImport = isImport;
            }

            public Object getLogisticsType() {
                return logisticsType;
            }

            public void setLogisticsType(Object logisticsType) {
                this.logisticsType = logisticsType;
            }

            public Object getVipTimes() {
                return vipTimes;
            }

            public void setVipTimes(Object vipTimes) {
                this.vipTimes = vipTimes;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public Object getModifyTime() {
                return modifyTime;
            }

            public void setModifyTime(Object modifyTime) {
                this.modifyTime = modifyTime;
            }

            public Object getOperator() {
                return operator;
            }

            public void setOperator(Object operator) {
                this.operator = operator;
            }

            /**
             * Returns the Object as stored; null when unset.
             */
            public Object getAppLoginState() {
                return appLoginState;
            }

            public void setAppLoginState(Object appLoginState) {
                this.appLoginState = appLoginState;
            }
        }
    }
}
