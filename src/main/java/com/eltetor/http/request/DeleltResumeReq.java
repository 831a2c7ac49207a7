/*
 * Sends an id and an int type in param for a delete request. The constructor forwards both
 * unchanged.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DeleltResumeReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public DeleltResumeReq(String id,int type){
       param=new Param(id,type);
    }

    class Param implements Serializable{
        @Expose
        public String id;
        @Expose
        public int type;
        /**
         * Neither value is checked; a null id is stored as null.
         */
        public Param(String id,int type){
            this.id=id;
            this.type=type;
        }

    }
}
