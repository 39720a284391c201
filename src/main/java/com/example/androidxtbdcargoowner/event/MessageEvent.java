package com.example.androidxtbdcargoowner.event;

import com.example.androidxtbdcargoowner.bean.JsonToListBean;

/**
 * A bank picked in the bank picker.
 */
public class MessageEvent {
    private JsonToListBean message;

    public MessageEvent(JsonToListBean message) {
        this.message = message;
    }

    public JsonToListBean getMessage() {
        return message;
    }
}
