/*
 * Holds a paged list of withdrawal records through public fields that are read directly: paging
 * counters and flags in DataDTO, and one ListDTO per record. Only ListDTO adds getters and
 * setters, which return and assign those same public fields.
 */
package com.example.androidxtbdcargoowner.bean;

import java.util.List;

public class WithdrawalRecordBean {

    /**
     * Public boxed fields, so code, message and data are null when not filled and can be read or
     * changed without accessors.
     */
    public Integer code;
    public String message;
    public DataDTO data;

    public static class DataDTO {

        public Integer pageNum;
        public Integer pageSize;
        public Integer size;
        public Integer startRow;
        public Integer endRow;
        public Integer total;
        public Integer pages;
        public Integer prePage;
        public Integer nextPage;
        public Integer firstPage;
        public Integer lastPage;
        /**
         * Boxed Booleans, so using one directly in an if unboxes it and throws
         * NullPointerException when it is null.
         */
        public Boolean isFirstPage;
        public Boolean isLastPage;
        public Boolean hasPreviousPage;
        public Boolean hasNextPage;
        public Integer navigatePages;
        public Integer navigateFirstPage;
        public Integer navigateLastPage;
        public List<ListDTO> list;
        public List<Integer> navigatepageNums;

        public static class ListDTO {

            /**
             * Has no accessor, so it is read through the public field only.
             */
            public String id;
            /**
             * Held as text, so summing amounts requires parsing it first, for example into a
             * BigDecimal.
             */
            public String cashAmt;
            public String takeCashAcctNo;
            public String tranType;
            public String createTime;

            public String getCashAmt() {
                return cashAmt;
            }

            public void setCashAmt(String cashAmt) {
                this.cashAmt = cashAmt;
            }

            public String getTakeCashAcctNo() {
                return takeCashAcctNo;
            }

            public void setTakeCashAcctNo(String takeCashAcctNo) {
                this.takeCashAcctNo = takeCashAcctNo;
            }

            public String getTranType() {
                return tranType;
            }

            public void setTranType(String tranType) {
                this.tranType = tranType;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
