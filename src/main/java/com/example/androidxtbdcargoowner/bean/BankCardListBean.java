/*
 * Holds a list-of-cards reply. The top level carries code, message and a DataDTO whose list field
 * holds one ListDTO per card, and the accessors only read and write fields.
 */
package com.example.androidxtbdcargoowner.bean;

import java.util.List;

/**
 * A page of the bound bank cards.
 */
public class BankCardListBean {
    /**
     * A boxed Integer, so it is null when unset; callers must check for null before comparing it
     * to an int, because unboxing null throws NullPointerException.
     */
    private Integer code;
    private String message;
    private DataDTO data;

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

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * Null until set, and the getter returns this list itself, so an empty list and a missing
         * one reach callers as different values.
         */
        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        /**
         * A bound card: its account number in name and its bank.
         */
        public static class ListDTO {
            private String name;
            private String acctOpenBranchName;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAcctOpenBranchName() {
                return acctOpenBranchName;
            }

            public void setAcctOpenBranchName(String acctOpenBranchName) {
                this.acctOpenBranchName = acctOpenBranchName;
            }
        }
    }
}
