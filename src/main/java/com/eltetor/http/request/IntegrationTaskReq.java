/*
 * Claims a task reward by index: param holds only rewardIndex, an int copied as passed.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 领取任务奖励
 */
public class IntegrationTaskReq extends CommonRequest implements Serializable {
    @Expose
    public Param param;

    /**
     * No range check is done, so a negative or out-of-range index is sent as is.
     */
    public IntegrationTaskReq(int rewardIndex) {
        param = new Param(rewardIndex);
    }

    class Param implements Serializable{
        @Expose
        public int rewardIndex;
        public Param(int rewardIndex) {
            this.rewardIndex = rewardIndex;
        }
    }
}
