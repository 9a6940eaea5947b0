package com.zalvidex.www.hotupdate.util.file;

public final class StringEmptyUtil {

    private StringEmptyUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
