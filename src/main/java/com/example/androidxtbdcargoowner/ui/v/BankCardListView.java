/*
 * Extends View with two callbacks: onSuccess receives a BankCardListBean, onError receives a
 * message string.
 */
package com.example.androidxtbdcargoowner.ui.v;

import com.example.androidxtbdcargoowner.base.View;
import com.example.androidxtbdcargoowner.bean.BankCardListBean;

public interface BankCardListView extends View {

    void onSuccess(BankCardListBean baseDataBean);

    void onError(String msg);
}
