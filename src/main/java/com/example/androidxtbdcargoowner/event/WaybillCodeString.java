package com.example.androidxtbdcargoowner.event;

/**
 * The order number to search the waybill pages by.
 */
public class WaybillCodeString {
    private String message;

    public WaybillCodeString(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
