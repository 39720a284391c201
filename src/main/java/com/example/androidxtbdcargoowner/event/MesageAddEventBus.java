/*
 * Holds a contact's name and phone. The address book test posts one as a sticky event, and the add
 * screen then opens with them filled in.
 */
package com.example.androidxtbdcargoowner.event;

/**
 * A contact for the add-address screen.
 */
public class MesageAddEventBus {
    private String userName;
    private String userPhone;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
