package com.example.androidxtbdcargoowner.bean;

/**
 * Wallet balance reply: the balance is the text in data.
 */
public class SelectPaBankYeBean {
    public Integer code;
    public String message;
    public String data;
}
