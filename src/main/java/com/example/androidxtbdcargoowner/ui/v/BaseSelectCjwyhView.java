/*
 * Extends View with two callbacks: onSuccess receives a BankCardTypeBean result, onError a message
 * string.
 */
package com.example.androidxtbdcargoowner.ui.v;

import com.example.androidxtbdcargoowner.base.BankCardTypeBean;
import com.example.androidxtbdcargoowner.base.View;

public interface BaseSelectCjwyhView extends View {


    void onSuccess(BankCardTypeBean baseDataBean);

    void onError(String msg);
}
