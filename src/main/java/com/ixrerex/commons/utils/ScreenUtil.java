package com.ixrerex.commons.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
