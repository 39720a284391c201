/*
 * Extends View with two callbacks: onSuccess receives a BaseBannerBean, onError a message string.
 */
package com.example.androidxtbdcargoowner.ui.v;

import com.example.androidxtbdcargoowner.base.BaseBannerBean;
import com.example.androidxtbdcargoowner.base.View;

public interface BannerUrlView2 extends View {


    void onSuccess(BaseBannerBean baseDataBean);

    void onError(String msg);
}
