package com.eltetor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows list times (milliseconds since the epoch) as "yyyy-MM-dd HH:mm".
 */
public class TimeUtils {

    public static String longToString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
