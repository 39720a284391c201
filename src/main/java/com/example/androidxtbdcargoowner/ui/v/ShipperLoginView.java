/*
 * Extends View with two callbacks: onSuccess receives a ShipperLoginBean response, onError a
 * message string.
 */
package com.example.androidxtbdcargoowner.ui.v;

import com.example.androidxtbdcargoowner.base.View;
import com.example.androidxtbdcargoowner.ui.service.ShipperLoginBean;

public interface ShipperLoginView extends View {

    void onSuccess(ShipperLoginBean baseDataBean);

    void onError(String msg);
}
