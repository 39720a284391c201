/*
 * Holds five text fields of a cargo entry (goods name, amount, unit, car number and a free "other"
 * field) with plain getters and setters. Setters store values without checks, so any field never
 * set reads back as null.
 */
package com.example.androidxtbdcargoowner.event;

/**
 * Cargo information for the template screens.
 */
public class CargoMessageBus2 {
    private String goodsNameStr;
    private String amount;
    private String measureUnit;
    private String carNumberStr;
    private String other;

    /**
     * String concatenation prints unset fields as the word null; e.g. with only goodsNameStr set
     * to 钢材, the result starts "goodsNameStr=钢材, amount=null".
     */
    @Override
    public String toString() {
        return "goodsNameStr=" + goodsNameStr + ", amount=" + amount + ", measureUnit=" + measureUnit
                + ", carNumberStr=" + carNumberStr + ", other=" + other;
    }

    public String getGoodsNameStr() {
        return goodsNameStr;
    }

    public void setGoodsNameStr(String goodsNameStr) {
        this.goodsNameStr = goodsNameStr;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMeasureUnit() {
        return measureUnit;
    }

    public void setMeasureUnit(String measureUnit) {
        this.measureUnit = measureUnit;
    }

    public String getCarNumberStr() {
        return carNumberStr;
    }

    public void setCarNumberStr(String carNumberStr) {
        this.carNumberStr = carNumberStr;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }
}
