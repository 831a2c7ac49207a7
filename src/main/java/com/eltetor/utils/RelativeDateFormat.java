/*
 * Turns a timestamp into a Chinese relative-time label by comparing its distance from now against
 * fixed minute, hour and day thresholds, returning the first bucket that fits.
 */
package com.eltetor.utils;

/**
 * A news time (milliseconds since the epoch) relative to now: 刚刚, N分钟前, N小时前, 昨天, N天前,
 * N个月前, N年前.
 */
public class RelativeDateFormat {
    private static final long ONE_MINUTE = 60000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;

    public static String format(long time) {
        long delta = System.currentTimeMillis() - time;
        // A time in the future gives a negative delta and also reads 刚刚.
        if (delta < ONE_MINUTE) {
            return "刚刚";
        }
        if (delta < ONE_HOUR) {
            return delta / ONE_MINUTE + "分钟前";
        }
        if (delta < ONE_DAY) {
            return delta / ONE_HOUR + "小时前";
        }
        // Counts 24 to 48 hours back, not the calendar day, so late yesterday evening can still
        // show 小时前.
        if (delta < 2 * ONE_DAY) {
            return "昨天";
        }
        if (delta < 30 * ONE_DAY) {
            return delta / ONE_DAY + "天前";
        }
        if (delta < 365 * ONE_DAY) {
            // Months are 30-day blocks: 45 days gives 1个月前, and 360 days gives 12个月前.
            return delta / (30 * ONE_DAY) + "个月前";
        }
        return delta / (365 * ONE_DAY) + "年前";
    }
}
