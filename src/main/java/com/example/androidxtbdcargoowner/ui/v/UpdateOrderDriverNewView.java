/*
 * Extends View with two callbacks: onSuccess receives an UpdateOrderDriverBean result, onError a
 * message string.
 */
package com.example.androidxtbdcargoowner.ui.v;

import com.example.androidxtbdcargoowner.base.View;
import com.example.androidxtbdcargoowner.bean.UpdateOrderDriverBean;

public interface UpdateOrderDriverNewView extends View {

    void onSuccess(UpdateOrderDriverBean baseDataBean);

    void onError(String msg);
}
