package com.priridex.xcel.utils;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide rules: which countries run on the UK (modular) account, how scheme and country codes
 * are derived from a calling code, and small formatting and device helpers.
 */
public class ApplicationManager {

    /** Sort code of the app's own UK accounts: a payee with it is looked up through the merchant service. */
    public static final String APP_SORT_CODE = "123456";

    /** The wallet's own scheme number, appended to the country code to give its scheme code. */
    private static final String SCHEME_NUMBER = "01";

    /** The UK (alpha-2 "GB") runs on the modular account: sort codes, post codes, Gift Aid. */
    public static boolean isModularEnabled(String alpha2Code) {
        return "GB".equalsIgnoreCase(alpha2Code);
    }

    /** The wallet's scheme code in the country with this calling code, e.g. "234" gives "23401". */
    public static String getSchemeCode(String callingCode) {
        return getSchemeCode(callingCode, SCHEME_NUMBER);
    }

    /**
     * The country code (the calling code's digits, "+44" gives "44") followed by the given scheme
     * number; with "" it is the country code alone, which the server hands back as a calling code.
     */
    public static String getSchemeCode(String callingCode, String schemeNumber) {
        return callingCode.replaceAll("\\D", "") + schemeNumber;
    }

    /** The device id sent as installation id, IMEI and login device id. */
    public static String uniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** A fixed colour per text for initials badges, dark enough for white letters. */
    public static String convertStringToColor(String text) {
        // Spread the hash over all three channels, so that short texts differ in colour too.
        int hash = text.hashCode() * 0x9E3779B1;
        return String.format("#%02X%02X%02X", 40 + (hash >> 16 & 0xFF) * 120 / 255,
                40 + (hash >> 8 & 0xFF) * 120 / 255, 40 + (hash & 0xFF) * 120 / 255);
    }

    /** Dashes after the second and fourth digit: "123456" gives "12-34-56", "123" gives "12-3". */
    public static String formatSortCode(String sortCode) {
        StringBuilder builder = new StringBuilder(sortCode.replace("-", ""));
        if (builder.length() > 4) {
            builder.insert(4, '-');
        }
        if (builder.length() > 2) {
            builder.insert(2, '-');
        }
        return builder.toString();
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Whether a "yyyy-MM-dd" date is today's date. */
    public static boolean checkIfToday(String date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()).equals(date);
    }

    public static void showKeyBoard(Context context, View view) {
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Two decimals with grouping: 1234.5 gives "1,234.50". */
    public static String formatDecimal(float value) {
        return String.format(Locale.US, "%,.2f", value);
    }
}
