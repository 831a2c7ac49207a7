/*
 * Asks whether an item is collected: param carries an int type and the item id vid.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 判断是否收藏及收藏的id
 */
public class IsCollectionReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * type comes first and vid second, the reverse of CouponCountReq's id-then-type order.
     */
    public IsCollectionReq(int type,String vid) {
        param = new Param(type,vid);
    }

    class Param implements Serializable{
        @Expose
        public int type;
        @Expose
        public String vid;
        public Param(int type,String vid) {
            this.type = type;
            this.vid = vid;
        }
    }
}
