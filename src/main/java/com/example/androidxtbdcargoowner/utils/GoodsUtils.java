package com.example.androidxtbdcargoowner.utils;

import com.example.androidxtbdcargoowner.bean.GoodsName;

import java.util.ArrayList;

/**
 * The goods names of the cargo dialog. Each call makes a new list of new beans, as VehicleUtils
 * does.
 */
public class GoodsUtils {

    private static final String[] NAMES = {"钢材", "煤炭", "建材", "粮食", "化肥", "日用品", "机械设备", "其他"};

    public static ArrayList<GoodsName> getListGoodsList() {
        ArrayList<GoodsName> list = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            list.add(new GoodsName(String.valueOf(i + 1), NAMES[i], false));
        }
        return list;
    }
}
