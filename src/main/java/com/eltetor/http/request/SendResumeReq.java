/*
 * Sends a resume directly to a position, naming the resume, the company and the position by their
 * ids.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 直接投递简历
 *
 */
public class SendResumeReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    class Param implements Serializable {
        public Param(String resumeId, String companyId, String positionId) {
            this.resumeId = resumeId;
            this.companyId = companyId;
            this.positionId = positionId;
        }

        @Expose
        public String resumeId;//简历ID
        @Expose
        public String companyId;//公司id
        @Expose
        public String positionId;//职位id
    }

    /**
     * All three ids are stored as given in Param, in the same order as the constructor arguments;
     * none is checked for null.
     */
    public SendResumeReq(String resumeId, String companyId, String positionId) {
        param = new Param(resumeId, companyId, positionId);
    }
}
