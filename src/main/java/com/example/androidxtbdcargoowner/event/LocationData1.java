package com.example.androidxtbdcargoowner.event;

/**
 * A region picked in a popup built with isLoad true.
 */
public class LocationData1 {
    private String mSheng;

    public LocationData1(String mSheng) {
        this.mSheng = mSheng;
    }

    public String getmSheng() {
        return mSheng;
    }
}
