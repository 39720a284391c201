/*
 * The outer class is empty and only scopes DataDTO, one region row with ids, a code, a name and a
 * picked flag.
 */
package com.example.androidxtbdcargoowner.bean;

/**
 * The cities of a province in the region picker.
 */
public class DivisionName {
    public static class DataDTO {
        private String id;
        /**
         * Held as a String like id, so comparing the two needs equals, not ==.
         */
        private String pid;
        private String divisionCode;
        private String divisionName;
        /**
         * False until set, and each row holds its own flag, so clearing the other rows when one is
         * picked falls to the caller.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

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
