package com.meltano.mobile.de.utils;

import java.util.regex.Pattern;

/**
 * Checks of user input.
 */
public class RegexUtil {
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isBlank(String value) {
        return StringUtil.isBlank(value);
    }

    /** A resident identity card number: 15 digits, or 17 digits and a digit or X. */
    public static boolean isIdCardNo(String value) {
        return value != null && ID_CARD.matcher(value.trim()).matches();
    }

    /** A mobile number: 11 digits starting with 1. */
    public static boolean isPhone(String value) {
        return value != null && PHONE.matcher(value.trim()).matches();
    }

    public static boolean isEmail(String value) {
        return value != null && EMAIL.matcher(value.trim()).matches();
    }
}
