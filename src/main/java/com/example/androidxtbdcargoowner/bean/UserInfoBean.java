package com.example.androidxtbdcargoowner.bean;

import java.io.Serializable;

/**
 * Holder of the user info type that ShipperLoginBean names; the login screens read the user from
 * the decrypted JSON instead.
 */
public class UserInfoBean {
    public static class DataDTO {
        public static class UserInfoDTO implements Serializable {
        }
    }
}
