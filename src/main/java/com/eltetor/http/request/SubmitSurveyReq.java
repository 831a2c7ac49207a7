/*
 * Submits one survey answer, sending the survey id and the chosen answer id nested in Param under
 * the exposed param field.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @ClassName: SubmitSurveyReq
 * @Description: TODO(提交调查问卷)
 */
public class SubmitSurveyReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;

    class Param implements Serializable {
        public Param(String id, String aid) {
            this.id = id;
            this.aid = aid;
        }

        @Expose
        public String id;//问卷ID
        @Expose
        public String aid;//答案ID

    }

    /**
     * Argument order matters: the survey id comes first and the answer id second, matching Param's
     * constructor.
     */
    public SubmitSurveyReq(String id, String aid) {
        param = new Param(id, aid);
    }
}
