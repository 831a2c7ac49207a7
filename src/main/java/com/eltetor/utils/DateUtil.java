package com.eltetor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting and parsing of dates with a given pattern, in the device's time zone.
 */
public class DateUtil {

    /** Now, formatted with the pattern (for example "yyyyMMddHHmmss"). */
    public static String getCurrentTimeSpecifyFormat(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /** The time in milliseconds since the epoch, formatted with the pattern. */
    public static String getDateTimeByFormatAndMs(long ms, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(ms));
    }

    /** The date text parsed with the pattern, in milliseconds since the epoch; 0 if it does not parse. */
    public static long getLongTimeByDate(String date, String format) {
        if (date == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
