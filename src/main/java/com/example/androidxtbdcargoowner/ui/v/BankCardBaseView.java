/*
 * Extends View with callbacks: onSuccess takes a BankCardBean result, onError takes a message
 * string.
 */
package com.example.androidxtbdcargoowner.ui.v;

import com.example.androidxtbdcargoowner.base.View;
import com.example.androidxtbdcargoowner.bean.BankCardBean;

public interface BankCardBaseView  extends View {



    void onSuccess(BankCardBean baseDataBean);

    void onError(String msg);
}
