package com.example.androidxtbdcargoowner.utils;

/**
 * App-wide settings and the signed-in user's details, copied from SharedPreferences by
 * AppHomeActivity.
 */
public class Constants {

    /**
     * The backend, and the host of uploaded and banner images: settings pointed at this machine,
     * where the stand-in server of stubs/ answers. Tests point them at the port they start it on.
     */
    public static String BASE_URL = "http://127.0.0.1:8080/";
    public static String BASE_IMAGE_URL = "http://127.0.0.1:8080/";

    /**
     * The one AES key of requests and replies (16 bytes), shared with the server.
     */
    public static final String AES_KEY = "XtbdShipperKey16";

    public static final String PAGE_NUMBER = "1";
    public static final String PAGE_SIZE = "10";
    /**
     * Digits of a phone number, and the SMS code countdown in milliseconds.
     */
    public static final int INPUT_PHONE_SIZE = 11;
    public static final long SEND_MESSAGE_CODE_TIME_SIZE = 60000;
    public static final long MILLISECOND = 1000;

    public static String TOKEN;
    public static String USER_ID;
    public static String USER_NAME;
    public static String USER_MOBILE;
    public static String IDENTITY_NUMBER_TEXT;
    public static String USER_UPDATE_FALG;
    public static String USER_COMPANY;
    public static String USER_QUALIFICATION_TYPE;
    public static String USER_MANAGEMENT_TYPE;
    public static String PT;
    public static String CARD_NUMBER;
    public static String CARD_TYPE;

    public static String QY_NAME;
    public static String QY_FZR_NAME;
    public static String QY_SHTYXYDM;
    public static String QY_YYZZ_URL;
    public static String QY_SFZ_ZM_URL;
    public static String GR_USER_CODE;
    public static String GR_SFZ_ZM_URL;
    public static String GR_SFZ_FM_URL;

    /**
     * The region picked last in a region popup; split by BasePopupWindow, so never null.
     */
    public static String LOCATION = "";
    public static boolean IS_LOAD;

    public static String WAYBILL_NUMBER;
    public static String DRIVER_NAME;
}
