/*
 * Extends View with two callbacks: onSuccess receives a BaseDataBean, onError a message string.
 */
package com.example.androidxtbdcargoowner.ui.v;

import com.example.androidxtbdcargoowner.base.BaseDataBean;
import com.example.androidxtbdcargoowner.base.View;

public interface BaseView extends View {



    void onSuccess(BaseDataBean baseDataBean);

    void onError(String msg);
}
