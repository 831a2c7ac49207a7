/*
 * Fetches official messages for one notice channel, paged by the time of the last message already
 * shown.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @ClassName: SystemNotifyReq
 * @Description: TODO(我的->官方消息)
 */
public class SystemNotifyReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    class Param implements Serializable {

        @Expose
        public String lastRecordDate;// 最后一条消息时间
        @Expose
        public String noticeId;//官方编号 1广告；2盗墓笔记

        public Param(String lastRecordDate, String noticeId) {
            this.lastRecordDate = lastRecordDate;
            this.noticeId = noticeId;
        }
    }

    /**
     * Both values are strings and are stored unchanged; the timestamp is not parsed or checked
     * here.
     */
    public SystemNotifyReq(String lastRecordDate, String noticeId) {
        param = new Param(lastRecordDate, noticeId);
    }
}
