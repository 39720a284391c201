/*
 * Extends View with two callbacks: onSuccess receives a SDKOrderPauseBean result, onError a
 * message string.
 */
package com.example.androidxtbdcargoowner.ui.v;

import com.example.androidxtbdcargoowner.base.View;
import com.example.androidxtbdcargoowner.bean.SDKOrderPauseBean;

public interface SDKOrderPauseView extends View {


    void onSuccess(SDKOrderPauseBean baseDataBean);

    void onError(String msg);
}
