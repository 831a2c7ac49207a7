/*
 * Records a share or a repost of a post or video: Param holds the object id plus two integer
 * flags, one for the action and one for whether the app is installed.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @ClassName: ShareOrRetweetedReq
 * @Description: TODO(帖子分享和转发)
 */
public class ShareOrRetweetedReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    class Param implements Serializable{
        @Expose
        public String objectId;//分享或转发的微头条、帖子或视频ID
        @Expose
        public int type;//1分享 2转发
        @Expose
        public int app;//1没装app 2装了app
        public Param(String objectId,int type,int app){
            this.objectId = objectId;
            this.type = type;
            this.app = app;
        }
    }

    /**
     * Codes are passed through unchecked; callers use the values noted on Param's fields.
     */
    public ShareOrRetweetedReq(String objectId,int type,int app){
        param = new Param(objectId,type,app);
    }
}
