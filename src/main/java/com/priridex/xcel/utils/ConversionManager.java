package com.priridex.xcel.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats money amounts for display: "#,##0.00" by default, always with "." as the decimal point
 * so that the plain form parses back with Float.parseFloat.
 */
public class ConversionManager {

    private static final String GROUPED = "#,##0.00";
    private static final String PLAIN = "0.00";

    public ConversionManager() {
    }

    public ConversionManager(Context context) {
    }

    /** The symbol followed by the amount, with the symbol drawn smaller: "£" and "1234.5" give "£1,234.50". */
    public SpannableString spanCurrency(String symbol, String amount) {
        return spanCurrency(symbol, amount, GROUPED);
    }

    public SpannableString spanCurrency(String symbol, String amount, String pattern) {
        SpannableString span = new SpannableString(symbol + currencyFormatter(amount, pattern));
        span.setSpan(new RelativeSizeSpan(0.7f), 0, symbol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public String currencyFormatter(String amount) {
        return currencyFormatter(amount, GROUPED);
    }

    /** With grouping false the result has no thousands separators: "1234.5" gives "1234.50". */
    public String currencyFormatter(String amount, boolean grouping) {
        return currencyFormatter(amount, grouping ? GROUPED : PLAIN);
    }

    /** Formats with the pattern; text that is not a number is returned as it is. */
    public String currencyFormatter(String amount, String pattern) {
        if (amount == null) {
            return "";
        }
        try {
            BigDecimal value = new BigDecimal(amount.replace(",", "").trim());
            return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value);
        } catch (NumberFormatException e) {
            return amount;
        }
    }
}
