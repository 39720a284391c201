package com.example.androidxtbdcargoowner.ui.v;

/**
 * Receives a JsonDataBean reply, as BaseJsonView does.
 */
public interface WaybillInfoPageView extends BaseJsonView {
}
