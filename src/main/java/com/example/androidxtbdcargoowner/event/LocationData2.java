package com.example.androidxtbdcargoowner.event;

/**
 * A region picked in a popup built with isLoad false.
 */
public class LocationData2 {
    private String mSheng;

    public LocationData2(String mSheng) {
        this.mSheng = mSheng;
    }

    public String getmSheng() {
        return mSheng;
    }
}
