/*
 * Deletes a comment identified by an id and a type, both Strings, copied unchanged into param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 删除评论
 */
public class DelReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;
    /**
     * type is a String here, unlike the int type used by DeleltResumeReq, so callers pass text
     * rather than a number.
     */
    public DelReq(String id,String type){
        param=new Param(id,type);
    }
    class Param implements Serializable{
        @Expose
        public String id ;  //评论根据类型和id删除
        @Expose
        public String type ;
        public Param(String id,String type){
            this.id =id;
            this.type =type;
        }
    }
}
