/*
 * Extends View with two callbacks: onSuccess receives a SelectPaBankYeBean result, onError a
 * message string.
 */
package com.example.androidxtbdcargoowner.ui.v;

import com.example.androidxtbdcargoowner.base.View;
import com.example.androidxtbdcargoowner.bean.SelectPaBankYeBean;

public interface SelectPaBankYeView extends View {

    void onSuccess(SelectPaBankYeBean dataBean);

    void onError(String msg);
}
