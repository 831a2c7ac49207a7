/*
 * Carries an id and an int type in param for a coupon count request. The constructor copies both
 * without checks.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CouponCountReq extends CommonRequest implements Serializable{
    @Expose
    public Param param;

    public CouponCountReq(String id,int type){
      param=new Param(id,type);
    }

    class Param implements  Serializable{
        @Expose
        public String id;
        @Expose
        public int type;
        public Param(String id,int type){
            this.id=id;
            this.type=type;
        }
    }
}
