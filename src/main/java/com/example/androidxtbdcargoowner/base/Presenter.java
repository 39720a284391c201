package com.example.androidxtbdcargoowner.base;

import android.content.Intent;

/**
 * BasePresenter interface
 *
 */
public interface Presenter {
    /**
     * When activity on create this method will be called
     */
    void onCreate();

    /**
     * When activity on start this method will be called
     */
    void onStart();

    /**
     * When activity on pause this method will be called
     */
    void pause();

    /**
     * When activity on stop this method will be called
     */
    void onStop();

    /**
     * Attach view to presenter.
     */
    void attachView(View attachedView);

    /**
     * Attach intent to presenter.
     */
    void attachIncomingIntent(Intent intent);

}
