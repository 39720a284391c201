package com.example.androidxtbdcargoowner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of the settings page: its label and value are the children the layout gives it, and the
 * whole row takes the click.
 */
public class SettingPageItemLinearLayoutView extends LinearLayout {

    public SettingPageItemLinearLayoutView(Context context) {
        super(context);
    }

    public SettingPageItemLinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingPageItemLinearLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
