/*
 * Wraps one picked JsonToListBean, set only in the constructor. Because it is a distinct class,
 * EventBus subscribers can tell it apart from MessageEvent.
 */
package com.example.androidxtbdcargoowner.event;

import com.example.androidxtbdcargoowner.bean.JsonToListBean;

/**
 * A branch picked in the branch picker.
 */
public class MessageEvent2 {
    private JsonToListBean message;

    public MessageEvent2(JsonToListBean message) {
        this.message = message;
    }

    public JsonToListBean getMessage() {
        return message;
    }
}
