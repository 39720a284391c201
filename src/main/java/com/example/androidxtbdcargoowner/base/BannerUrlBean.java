package com.example.androidxtbdcargoowner.base;

/**
 * Envelope of getImgPath: the same shape as JsonDataBean.
 */
public class BannerUrlBean extends JsonDataBean {
}
