/*
 * Holds the parsed reply of a bank lookup: a code and message at the top level, and a nested
 * DataDTO carrying the bank's name and super code. Its getters and setters only read and write the
 * fields, with no checks.
 */
package com.example.androidxtbdcargoowner.base;

/**
 * Envelope of a bank lookup: the bank's name and super code.
 */
public class BankCardTypeBean {

    private Integer code;
    private String message;
    /**
     * Null until set, and callers reach bankName and bankSupercode only through it, so they must
     * check it first.
     */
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
        private String bankName;
        private String bankSupercode;

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankSupercode() {
            return bankSupercode;
        }

        public void setBankSupercode(String bankSupercode) {
            this.bankSupercode = bankSupercode;
        }
    }
}
