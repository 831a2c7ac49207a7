package com.eltetor.common;

/**
 * App-wide constants that are not server addresses: debug switch, picture mode values,
 * web-view source types and the command names of the custom live-room chat messages.
 */
public class Const {

    /** Debug build: shows the server-switch items and adds the test push tag. */
    public static final boolean DEBUG = false;

    /** Values of the "sp_pic_mode" preference. */
    public static final int NEWS_HAVE_PIC = 0;
    public static final int NEWS_HAVE_NO_PIC = 1;

    /** "fromType" extra of the web views: opened from the start page, so back returns to MainActivity. */
    public static final int SKIP_2_WEBVIEW_TYPE_1 = 1;

    /** Commands of the custom chat messages in a live room. */
    public static final String CMD_CUSTOM_TEXT_MSG = "CustomTextMsg";
    public static final String CMD_CUSTOM_PRISE_MSG = "CustomPriseMsg";
    public static final String CMD_CUSTOM_GIFT_MSG = "CustomGiftMsg";
    public static final String CUSTOMSYSTEMMSG = "CustomSystemMsg";
    public static final String CUSTOMINTOROOMNOTICE = "CustomIntoRoomNotice";
    public static final String CUSTOMEXITROOMMSG = "CustomExitRoomMsg";
}
