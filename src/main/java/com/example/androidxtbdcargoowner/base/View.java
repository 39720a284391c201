package com.example.androidxtbdcargoowner.base;

/**
 * BaseView interface
 *
 */
public interface View {
}
