/*
 * Application subclass that records itself in a static field when it starts, installs MultiDex and
 * schedules KeepAliveJobService once at process start. Other code reaches it through getInstance,
 * which returns the field that onCreate set.
 */
package com.example.androidxtbdcargoowner.ui;

import android.app.Application;

import androidx.multidex.MultiDex;

public class App extends Application {

    private static volatile App instance;
    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is stored before anything else runs, so code started from here can already
        // call getInstance.
        instance = this;
        //初始化 MultiDex
        MultiDex.install(this);
        // A throwaway service object is built only to call startJob with the application context;
        // the system never binds this instance.
        new KeepAliveJobService().startJob(this);
    }
      public static App getInstance(){
            try {
                if (instance == null) {
                    Thread.sleep(300);
                    synchronized (App.class){
                        if (instance == null) {
                            instance = new App();
                        }
                    }
                }
            }catch (InterruptedException e){
                e.printStackTrace();
            }

            return instance;

      }

}
