/*
 * Extends View with two callbacks: onSuccess receives a JsonDataBean, onError a message string.
 */
package com.example.androidxtbdcargoowner.ui.v;

import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.base.View;

public interface BaseSelectExamineCode extends View {


    void onSuccess(JsonDataBean jsonDataBean);

    void onError(String msg);
}
