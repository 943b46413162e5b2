package com.lanrizo.util;

/**
 * Form field checks.
 */
public final class Validator {
    public static boolean isNotEmpty(String value) {
        return StringUtils.isNotEmpty(value);
    }
}
