package com.example.androidxtbdcargoowner.bean;

import com.example.androidxtbdcargoowner.base.JsonDataBean;

/**
 * Reply of a bank card call: the same envelope as JsonDataBean.
 */
public class BankCardBean extends JsonDataBean {
}
