/*
 * Extends View with two callbacks: onSuccess receives a RegistAreaDistrictDataBean result, onError
 * receives a message string.
 */
package com.example.androidxtbdcargoowner.ui.v;

import com.example.androidxtbdcargoowner.base.View;
import com.example.androidxtbdcargoowner.bean.RegistAreaDistrictDataBean;

public interface SelectAreaDistrictDataView extends View {
    void onSuccess(RegistAreaDistrictDataBean regionalProvinceBean);

    void onError(String msg);
}
