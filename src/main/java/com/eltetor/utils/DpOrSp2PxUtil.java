package com.eltetor.utils;

import android.content.Context;

/**
 * dp to pixels with the display density of the given context.
 */
public class DpOrSp2PxUtil {

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dp2pxConvertInt(Context context, float dp) {
        return Math.round(dp2px(context, dp));
    }
}
