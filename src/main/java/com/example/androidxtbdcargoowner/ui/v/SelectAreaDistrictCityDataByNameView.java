/*
 * Extends View with two callbacks: onSuccess receives a DivisionName result, onError a message
 * string.
 */
package com.example.androidxtbdcargoowner.ui.v;

import com.example.androidxtbdcargoowner.base.View;
import com.example.androidxtbdcargoowner.bean.DivisionName;

public interface SelectAreaDistrictCityDataByNameView extends View  {

    void onSuccess(DivisionName baseDataBean);

    void onError(String msg);
}
