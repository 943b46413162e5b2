package com.lanrizo.util;

/**
 * Small static string checks and edits.
 */
public final class StringUtils {

    /**
     * True for a non-null, non-empty string.
     */
    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String value) {
        return !isNotEmpty(value);
    }

    /**
     * True when something other than whitespace is left.
     */
    public static boolean hasText(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /**
     * True for a non-empty string other than "null".
     */
    public static boolean hasValue(String value) {
        return isNotEmpty(value) && !value.equals("null");
    }

    /**
     * True when the string is one or more digits only, e.g. "400001".
     */
    public static boolean isNumeric(String value) {
        return isNotEmpty(value) && value.matches("[0-9]+");
    }

    /**
     * "12,15," gives "12,15".
     */
    public static String removeLastChar(String value) {
        return value.substring(0, value.length() - 1);
    }

    /**
     * Drops one trailing comma: "3,7," gives "3,7"; a string without one is returned as it is.
     */
    public static String removeTrailingComma(String value) {
        return value.endsWith(",") ? removeLastChar(value) : value;
    }

    public static String removeLastComma(String value) {
        return removeTrailingComma(value);
    }

    public static String formatCommaList(String value) {
        return removeTrailingComma(value);
    }

    public static double parseAmount(String value) {
        return Double.parseDouble(value);
    }

    public static double toDouble(String value) {
        return parseAmount(value);
    }
}
