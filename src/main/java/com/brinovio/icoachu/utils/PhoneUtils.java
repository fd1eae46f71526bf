package com.brinovio.icoachu.utils;

import android.text.TextUtils;

/**
 * Phone number checks.
 */
public class PhoneUtils {

    /** A plausible phone number: 5 to 15 digits (international numbers are entered without the area code). */
    public static boolean checkPhoneNum(String phone) {
        // Trimmed first, so surrounding spaces pass; "+", dashes and inner spaces fail.
        return !TextUtils.isEmpty(phone) && phone.trim().matches("\\d{5,15}");
    }
}
