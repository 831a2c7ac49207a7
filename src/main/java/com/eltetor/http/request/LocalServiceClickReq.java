/*
 * Records a click on a local service by sending its name and url in param. The constructor copies
 * both as given.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class LocalServiceClickReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    public LocalServiceClickReq(String name,String url){
        param = new Param(name,url);
    }

    class Param implements Serializable{
        @Expose
        public String name;
        @Expose
        public String url;
        public Param(String name,String url){
            this.name=name;
            this.url=url;
        }

    }
}
