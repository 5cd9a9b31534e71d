package com.priridex.xcel.utils;

/**
 * Small string checks and clean-ups shared by the screens.
 */
public class StringUtils {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotNullOrEmpty(String value) {
        return !isNullOrEmpty(value);
    }

    /**
     * Keeps only the digits and the given decimal separator, which becomes "." so that the result
     * parses as a number: "£1,234.50" with "." gives "1234.50".
     */
    public static String cleanNumber(String value, String decimalSeparator) {
        StringBuilder builder = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (Character.isDigit(c)) {
                builder.append(c);
            } else if (decimalSeparator.equals(String.valueOf(c))) {
                builder.append('.');
            }
        }
        return builder.toString();
    }
}
