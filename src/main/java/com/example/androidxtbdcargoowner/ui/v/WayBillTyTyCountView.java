/*
 * Callbacks for the monthly waybill totals request: onSuccess receives the parsed bean, and
 * onError receives a message text.
 */
package com.example.androidxtbdcargoowner.ui.v;

import com.example.androidxtbdcargoowner.base.View;
import com.example.androidxtbdcargoowner.bean.MyWayBillTyBean;

/**
 * Receives this month's waybill totals.
 */
public interface WayBillTyTyCountView extends View {

    void onSuccess(MyWayBillTyBean myWayBillTyBean);

    void onError(String msg);
}
