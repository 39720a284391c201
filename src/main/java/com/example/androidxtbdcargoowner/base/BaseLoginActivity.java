package com.example.androidxtbdcargoowner.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the login screens: gives them mContext. Subclasses call initView themselves after
 * setContentView.
 */
public abstract class BaseLoginActivity extends AppCompatActivity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    public abstract void initView();
}
