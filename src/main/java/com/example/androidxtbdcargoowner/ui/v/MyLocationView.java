/*
 * Extends View with two callbacks: onSuccess receives a MyLocationDataBean result, onError a
 * message string.
 */
package com.example.androidxtbdcargoowner.ui.v;

import com.example.androidxtbdcargoowner.base.View;
import com.example.androidxtbdcargoowner.bean.MyLocationDataBean;

public interface MyLocationView  extends View {
    void onSuccess(MyLocationDataBean baseDataBean);

    void onError(String msg);
}
