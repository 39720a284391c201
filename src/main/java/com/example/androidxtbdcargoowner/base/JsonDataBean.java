package com.example.androidxtbdcargoowner.base;

/**
 * Response envelope of most calls: code, message, data as text, and retAESJsonStr, the AES of the
 * JSON that the screens decrypt and parse.
 */
public class JsonDataBean {

    private Integer code;
    private String message;
    private String data;
    private String retAESJsonStr;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getRetAESJsonStr() {
        return retAESJsonStr;
    }

    public void setRetAESJsonStr(String retAESJsonStr) {
        this.retAESJsonStr = retAESJsonStr;
    }
}
