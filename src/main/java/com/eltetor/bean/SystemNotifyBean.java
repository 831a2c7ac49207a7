package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One official notice: title, summary, picture and date; the detail call adds its content.
 */
public class SystemNotifyBean implements Serializable {

    @Expose
    private String noticeId;
    @Expose
    private String title;
    @Expose
    private String desc;
    @Expose
    private String image;
    /** Shown as sent, e.g. "2024-05-01 08:00". */
    @Expose
    private String date;
    @Expose
    private String content;

    public String getNoticeId() {
        return noticeId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }
}
