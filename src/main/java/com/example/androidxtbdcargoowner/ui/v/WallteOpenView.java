package com.example.androidxtbdcargoowner.ui.v;

import com.example.androidxtbdcargoowner.base.View;

/**
 * A receiver that WalltePresenter stores; no reply is delivered to it.
 */
public interface WallteOpenView extends View {
}
