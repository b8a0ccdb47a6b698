package com.meltano.mobile.de.utils;

public class StringUtil {
    /** True for null or a string of only white space. */
    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    /** The object's text, or "" for null. */
    public static String Object2String(Object value) {
        return value == null ? "" : value.toString();
    }
}
