/*
 * Extends View with two callbacks: onSuccess receives a SavePositionBean result, onError a message
 * string.
 */
package com.example.androidxtbdcargoowner.ui.v;

import com.example.androidxtbdcargoowner.base.View;
import com.example.androidxtbdcargoowner.bean.SavePositionBean;

public interface SavePositionView extends View {

    void onSuccess(SavePositionBean baseDataBean);

    void onError(String msg);
}
