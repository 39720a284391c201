/*
 * Reads and writes one private SharedPreferences file named cargo_owner. Writes use apply, so they
 * update memory at once and reach disk in the background.
 */
package com.example.androidxtbdcargoowner.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences. getString gives "" for a missing key.
 */
public class SpUtils {

    private static final String NAME = "cargo_owner";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as "" rather than null, so callers test for emptiness instead of
        // null.
        return sp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // Each put opens its own editor and applies it. Several puts in a row are separate
        // commits, each visible to reads immediately.
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * Stores the text of a parsed JSON value; null is stored as "".
     */
    public static void putJsonString(Context context, String key, Object value) {
        // Unlike putString, this stores "" for null rather than removing or nulling the key, so a
        // later getString returns "" either way.
        putString(context, key, value == null ? "" : String.valueOf(value));
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void clear(Context context) {
        // This removes every key in the cargo_owner file, including ones written by other screens.
        sp(context).edit().clear().apply();
    }
}
