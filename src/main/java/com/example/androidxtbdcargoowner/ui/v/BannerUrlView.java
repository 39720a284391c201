/*
 * Extends View with two callbacks: onSuccess receives a BannerUrlBean, onError a message string.
 */
package com.example.androidxtbdcargoowner.ui.v;

import com.example.androidxtbdcargoowner.base.BannerUrlBean;
import com.example.androidxtbdcargoowner.base.View;

public interface BannerUrlView extends View {


    void onSuccess(BannerUrlBean baseDataBean);

    void onError(String msg);
}
