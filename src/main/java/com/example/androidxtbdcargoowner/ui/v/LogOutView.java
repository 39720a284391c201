/*
 * Unlike its siblings, does not extend View; declares only onSuccess and onError.
 */
package com.example.androidxtbdcargoowner.ui.v;

import com.example.androidxtbdcargoowner.base.JsonDataBean;

public interface LogOutView {
    void onSuccess(JsonDataBean baseDataBean);

    void onError(String msg);
}
