/*
 * Logs a news view: param holds the newsId and a duration, both copied as given.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 *  更新当天浏览的新闻日志
 */
public class LogReq extends CommonRequest implements Serializable{
    @Expose
    public Param param;

    /**
     * duration is a String, so callers format the number themselves; no unit or format is enforced
     * here.
     */
    public LogReq(String newsId,String duration){
        param=new Param(newsId,duration);
    }

    class Param implements Serializable{
        @Expose
        public String newsId;
        @Expose
        public String duration;
        public Param(String newsId,String duration){
            this.newsId=newsId;
            this.duration=duration;
        }
    }
}
