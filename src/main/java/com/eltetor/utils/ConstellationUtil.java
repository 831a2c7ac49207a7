package com.eltetor.utils;

/**
 * The constellation (星座) of a birthday.
 */
public class ConstellationUtil {

    private static final String[] NAMES = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** The first day of the second sign of each month (e.g. 20 January starts 水瓶座). */
    private static final int[] EDGES = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /** date is "yyyy-MM-dd" (or "MM-dd"); anything else gives "未知". */
    public static String date2Constellation(String date) {
        try {
            String[] parts = date.trim().split("[-/ ]");
            int month = Integer.parseInt(parts[parts.length - 2]);
            int day = Integer.parseInt(parts[parts.length - 1]);
            if (month < 1 || month > 12 || day < 1 || day > 31) {
                return "未知";
            }
            return NAMES[day < EDGES[month - 1] ? month - 1 : month];
        } catch (RuntimeException e) {
            return "未知";
        }
    }
}
