/*
 * Extends View with two callbacks: onSuccess receives a WaybillInfoPageBean result, onError a
 * message string.
 */
package com.example.androidxtbdcargoowner.ui.v;

import com.example.androidxtbdcargoowner.base.View;
import com.example.androidxtbdcargoowner.base.WaybillInfoPageBean;

public interface UpdateOrderDriverView extends View {

    void onSuccess(WaybillInfoPageBean baseDataBean);

    void onError(String msg);
}
