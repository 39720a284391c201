package com.example.androidxtbdcargoowner.bean;

/**
 * One choice of a vehicle length, type or tag, and whether it is picked.
 */
public class VehicleBean {
    private String name;
    private boolean select;

    public VehicleBean(String name, boolean select) {
        this.name = name;
        this.select = select;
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
