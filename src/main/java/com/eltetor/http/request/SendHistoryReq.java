/*
 * Requests the delivery history of one resume; the resume id is the only value and is stored in
 * Param under the exposed param field.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 投递记录
 *
 */
public class SendHistoryReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    class Param implements Serializable {
        public Param(String resumeId) {
            this.resumeId = resumeId;
        }

        @Expose
        public String resumeId;//简历ID

    }

    public SendHistoryReq(String resumeId) {
        param = new Param(resumeId);
    }
}
