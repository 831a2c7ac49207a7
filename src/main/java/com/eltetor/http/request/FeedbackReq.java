/*
 * Sends feedback text and contact info in param, copied as given by the constructor.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 意见反馈
 */
public class FeedbackReq extends CommonRequest implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across recompiles; changing it
     * makes older serialized copies unreadable.
     */
    private static final long serialVersionUID = -3106512996297161500L;
    @Expose
    public Param param;

    public FeedbackReq(String content, String contactInfo) {
        param = new Param(content, contactInfo);
    }

    class Param implements Serializable {
        /**
         * Param pins its own id for the same reason, since it is serialized along with the outer
         * request.
         */
        private static final long serialVersionUID = 2783876129934436801L;
        @Expose
        public String content;
        @Expose
        public String contactInfo;

        public Param(String content, String contactInfo) {
            this.content = content;
            this.contactInfo = contactInfo;
        }
    }
}
