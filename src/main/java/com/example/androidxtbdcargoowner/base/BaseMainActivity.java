package com.example.androidxtbdcargoowner.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the start, home and settings screens: gives them a TAG and mContext.
 */
public abstract class BaseMainActivity extends AppCompatActivity {
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }
}
