/*
 * Holds one picked address as four separate strings: the region name, the detail, the contact's
 * name and the contact's phone. Setters store values without checks, so any field never set reads
 * back as null, and callers must handle that.
 */
package com.example.androidxtbdcargoowner.event;

/**
 * An address picked in the address book, for the address fields.
 */
public class LocationMessageBus {
    private String locationName;
    private String locationDetails;
    private String userName;
    private String userPhone;

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationDetails() {
        return locationDetails;
    }

    public void setLocationDetails(String locationDetails) {
        this.locationDetails = locationDetails;
    }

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
