package com.example.androidxtbdcargoowner.bean;

/**
 * Reply type of a carrier-side call that this app declares but never reads.
 */
public class SavePositionBean {
}
