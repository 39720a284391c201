package com.example.androidxtbdcargoowner.bean;

/**
 * A bound bank card list: the same shape as BankCardListBean.
 */
public class SelectbankCardInfoBean extends BankCardListBean {
}
