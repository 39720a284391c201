/*
 * Extends View with two callbacks: onSuccess receives a DivisionQuName result, onError a message
 * string.
 */
package com.example.androidxtbdcargoowner.ui.v;

import com.example.androidxtbdcargoowner.base.View;
import com.example.androidxtbdcargoowner.bean.DivisionQuName;

public interface SelectAreaDistrictCityDataByView extends View {
    void onSuccess(DivisionQuName regionalNameBean);

    void onError(String msg);
}
