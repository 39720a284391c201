/*
 * Measures the app's cache directory by walking it recursively and formats the total in human
 * units. cleanInternalCache deletes every entry inside the directory but leaves the directory
 * itself in place.
 */
package com.example.androidxtbdcargoowner.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's internal cache directory.
 */
public class DataCleanManager {

    public static String getCacheSize(Context context) {
        double size = sizeOf(context.getCacheDir());
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // The size is divided by 1024 until it drops under 1024 or the units run out. For example,
        // 1536 bytes gives 1.5KB, and anything past GB stays in GB, e.g. 2048.0GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.CHINA, "%.1f%s", size, units[unit]);
    }

    public static void cleanInternalCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    private static long sizeOf(File file) {
        File[] files = file.listFiles();
        // listFiles returns null for a plain file, so the file's own length is used. An empty
        // directory returns an empty array and therefore adds 0.
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += sizeOf(child);
        }
        return size;
    }

    /**
     * Children are deleted first because File.delete fails on a directory that still has entries.
     * Failed deletes are ignored.
     */
    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }
}
