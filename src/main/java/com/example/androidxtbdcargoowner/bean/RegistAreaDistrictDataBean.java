/*
 * Holds the province list: an int code and a list of BaseBean rows, each with a division code, a
 * name and a picked flag.
 */
package com.example.androidxtbdcargoowner.bean;

import java.util.List;

/**
 * The provinces of the region picker.
 */
public class RegistAreaDistrictDataBean {
    /**
     * A primitive int, so an absent code reads 0 instead of null, unlike the Integer codes of
     * other replies.
     */
    private int code;
    private List<BaseBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<BaseBean> getData() {
        return data;
    }

    public void setData(List<BaseBean> data) {
        this.data = data;
    }

    public static class BaseBean {
        private String divisionCode;
        private String divisionName;
        /**
         * False until set; rows do not coordinate, so keeping a single pick is the caller's task.
         */
        private boolean select;

        public String getDivisionCode() {
            return divisionCode;
        }

        public void setDivisionCode(String divisionCode) {
            this.divisionCode = divisionCode;
        }

        public String getDivisionName() {
            return divisionName;
        }

        public void setDivisionName(String divisionName) {
            this.divisionName = divisionName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
