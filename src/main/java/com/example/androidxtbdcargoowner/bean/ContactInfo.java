/*
 * Pairs a name with a phone number as Strings; both stay null until their setters run, since there
 * is no constructor that takes them.
 */
package com.example.androidxtbdcargoowner.bean;

/**
 * A phone contact.
 */
public class ContactInfo {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
