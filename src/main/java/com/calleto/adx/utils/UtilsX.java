package com.calleto.adx.utils;

import android.content.Context;

public class UtilsX {

    private static final String PREFS = "adx";
    private static final String FACEBOOK_TEST_DEVICE = "facebook_test_device";

    // The Audience Network hash of the device to be served test ads, "" when none is set
    public static String getFacebookTestDeviceV2(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(FACEBOOK_TEST_DEVICE, "");
    }
}
