/*
 * Data holder for a banner reply, with plain getters and setters and no checks.
 */
package com.example.androidxtbdcargoowner.base;

import java.util.List;

/**
 * Envelope of appCarrier/banner: the image URLs in data.
 */
public class BaseBannerBean {

    private Integer code;
    private String message;
    /**
     * Null until set, and the getter returns this same list, so a caller that changes it changes
     * the bean's data.
     */
    private List<String> data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
