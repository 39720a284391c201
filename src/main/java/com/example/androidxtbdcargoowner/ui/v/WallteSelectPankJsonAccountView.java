package com.example.androidxtbdcargoowner.ui.v;

/**
 * Receives a JsonDataBean reply, as BaseJsonView does.
 */
public interface WallteSelectPankJsonAccountView extends BaseJsonView {
}
