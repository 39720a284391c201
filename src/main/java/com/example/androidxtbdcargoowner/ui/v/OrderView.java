/*
 * Extends View with two callbacks: onSuccess receives an OderBean, onError a message string.
 */
package com.example.androidxtbdcargoowner.ui.v;

import com.example.androidxtbdcargoowner.base.View;
import com.example.androidxtbdcargoowner.bean.OderBean;

public interface OrderView extends View {


    void onSuccess(OderBean baseDataBean);

    void onError(String msg);
}
