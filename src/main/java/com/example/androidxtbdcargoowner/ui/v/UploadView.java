/*
 * Extends View with two callbacks: onSuccess receives an UploadResponse, onError a message string.
 */
package com.example.androidxtbdcargoowner.ui.v;

import com.example.androidxtbdcargoowner.base.View;
import com.example.androidxtbdcargoowner.bean.UploadResponse;

public interface UploadView extends View {

    void onSuccess(UploadResponse baseDataBean);

    void onError(String msg);
}
