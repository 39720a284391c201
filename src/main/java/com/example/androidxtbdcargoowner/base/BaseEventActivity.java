package com.example.androidxtbdcargoowner.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Parent of BaseActivity. It does not register with EventBus: the screens that subscribe register
 * themselves, and BaseActivity.onDestroy unregisters.
 */
public abstract class BaseEventActivity extends AppCompatActivity {
}
