package com.example.androidxtbdcargoowner.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JsonUtil {

    /**
     * The text of a parsed JSON value, "" for null.
     */
    public static String strCheckNull(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
