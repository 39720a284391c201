package com.example.androidxtbdcargoowner.bean;

/**
 * One bank or branch of the pickers: its name in value and its code in aprValue.
 */
public class JsonToListBean {
    private String value;
    private String aprValue;
    private String bankBnkcode;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAprValue() {
        return aprValue;
    }

    public void setAprValue(String aprValue) {
        this.aprValue = aprValue;
    }

    public String getBankBnkcode() {
        return bankBnkcode;
    }

    public void setBankBnkcode(String bankBnkcode) {
        this.bankBnkcode = bankBnkcode;
    }
}
