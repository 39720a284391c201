/*
 * A selectable option carrying a key, a display name and a picked flag, all set at construction
 * and changeable through setters.
 */
package com.example.androidxtbdcargoowner.bean;

/**
 * A unit of measure for the cargo. The key tells the choices apart.
 */
public class CalcInfo {
    private String key;
    private String name;
    /**
     * A plain boolean with no link between instances; keeping only one option picked is up to
     * whoever flips it.
     */
    private boolean select;

    public CalcInfo(String key, String name, boolean select) {
        this.key = key;
        this.name = name;
        this.select = select;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
