/*
 * Sends an up or down vote. param holds the kind of target, the vote action and the target
 * object's id. The TYPE_ constants choose the kind, numbered 0 to 9, and the ACTION_ constants
 * choose up or down.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 顶踩请求类
 */
public class GoodBadReq extends CommonRequest implements Serializable {
    public final static int TYPE_NEWS = 0;          //新闻
    public final static int TYPE_BOOM = 1;          //爆料
    public final static int TYPE_FUNNY = 2;         //囧言囧语
    public final static int TYPE_JOKE = 3;          //脑筋急转弯
    public final static int TYPE_BEAUTIFUL = 4;     //美图
    public final static int TYPE_NEWS_COMMENT = 5;  //新闻评论
    public final static int TYPE_BOOM_COMMENT = 6;  //爆料评论
    public final static int TYPE_FUNNY_COMMENT = 7;//艺米人生评论
    public final static int TYPE_BEAUTIFUL_COMMENT = 8;  //美图评论
    public final static int TYPE_JOKE_COMMENT = 9;       //脑筋急转弯评论

    public final static int ACTION_GOOD = 0;        //顶
    public final static int ACTION_BAD= 1;          //踩

    @Expose
    public Param param;

    /**
     * Arguments are boxed Integers and are not checked against the constants. For example, voting
     * down a news comment is new GoodBadReq(TYPE_NEWS_COMMENT, ACTION_BAD, id), which gives type 5
     * and actionType 1.
     */
    public GoodBadReq(Integer type,Integer actionType,String objectId) {
        param = new Param(type,actionType,objectId);
    }

    class Param implements Serializable{
        @Expose
        public Integer type;
        @Expose
        public Integer actionType;
        @Expose
        public String objectId;
        public Param(Integer type,Integer actionType,String objectId) {
            this.type = type;
            this.actionType = actionType;
            this.objectId = objectId;
        }
    }
}
