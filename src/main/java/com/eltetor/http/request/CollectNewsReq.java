/*
 * Wraps one newsId in param for a request to collect a news item; the constructor forwards it
 * unchanged.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CollectNewsReq extends CommonRequest implements Serializable{
    @Expose
    public Param param;

    public CollectNewsReq(String newsId){
        param=new Param(newsId);
    }

    class Param implements Serializable{
        @Expose
        public String newsId;
        public Param(String newsId){
            this.newsId=newsId;
        }
    }
}
