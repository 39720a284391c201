/*
 * Address book rows live in ListDTO, nested in DataDTO, and the outer classes declare no fields.
 * Each row is a set of private fields with plain accessors that store and return values unchanged.
 */
package com.example.androidxtbdcargoowner.bean;

/**
 * A page of the delivery address book; the screen fills its rows from the decrypted data.list.
 */
public class MyLocationDataBean {
    /**
     * Empty apart from ListDTO, so it only serves as a namespace.
     */
    public static class DataDTO {
        /**
         * One saved delivery address.
         */
        public static class ListDTO {
            /**
             * Typed Object, so whatever shape the reply gives (text, number, nested object or
             * null) is kept without conversion and must be cast by the reader.
             */
            private Object operator;
            private String areaRegion;
            private String qualificationId;
            /**
             * A boxed Integer, unlike operateStatus: it can be null, and unboxing a null id throws
             * NullPointerException.
             */
            private Integer id;
            private String legalMobile;
            /**
             * Times are plain text as received, with no parsing here.
             */
            private String createTime;
            private String modifyTime;
            private String userName;
            private String registeredAddress;
            /**
             * A primitive int, so a row without it reads 0.
             */
            private int operateStatus;

            /**
             * Returns the raw Object; callers must check its runtime type before casting, or a
             * ClassCastException follows.
             */
            public Object getOperator() {
                return operator;
            }

            public void setOperator(Object operator) {
                this.operator = operator;
            }

            public String getAreaRegion() {
                return areaRegion;
            }

            public void setAreaRegion(String areaRegion) {
                this.areaRegion = areaRegion;
            }

            public String getQualificationId() {
                return qualificationId;
            }

            public void setQualificationId(String qualificationId) {
                this.qualificationId = qualificationId;
            }

            /**
             * May return null, so assign the result to an int only after checking.
             */
            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public String getLegalMobile() {
                return legalMobile;
            }

            public void setLegalMobile(String legalMobile) {
                this.legalMobile = legalMobile;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getModifyTime() {
                return modifyTime;
            }

            public void setModifyTime(String modifyTime) {
                this.modifyTime = modifyTime;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getRegisteredAddress() {
                return registeredAddress;
            }

            public void setRegisteredAddress(String registeredAddress) {
                this.registeredAddress = registeredAddress;
            }

            public int getOperateStatus() {
                return operateStatus;
            }

            /**
             * Accepts any int, with no check against a set of allowed values.
             */
            public void setOperateStatus(int operateStatus) {
                this.operateStatus = operateStatus;
            }
        }
    }
}
