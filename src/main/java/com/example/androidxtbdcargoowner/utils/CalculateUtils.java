package com.example.androidxtbdcargoowner.utils;

import com.example.androidxtbdcargoowner.bean.CalcInfo;

import java.util.ArrayList;

/**
 * The units of measure of the cargo dialog. Each call makes a new list of new beans, as
 * VehicleUtils does.
 */
public class CalculateUtils {

    private static final String[] UNITS = {"吨", "方", "件"};

    public static ArrayList<CalcInfo> getCalcInfoList() {
        ArrayList<CalcInfo> list = new ArrayList<>();
        for (int i = 0; i < UNITS.length; i++) {
            list.add(new CalcInfo(String.valueOf(i + 1), UNITS[i], false));
        }
        return list;
    }
}
