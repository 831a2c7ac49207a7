/*
 * Adds or edits a resume: the resume fields as a map and the work experiences as a list of maps
 * are placed inside Param under the exposed param field.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 添加编辑简历
 *
 */
public class WriteResumeReq extends CommonRequest implements Serializable {

    @Expose
    public Param param;
    @Expose
    public Map<String, Object> myResume;
    @Expose
    public List<Map<String, Object>> workExperiences;

    class Param implements Serializable {
        public Param(Map<String, Object> myResume, List<Map<String, Object>> workExperiences) {
            this.myResume = myResume;
            this.workExperiences = workExperiences;
        }

        @Expose
        public Map<String, Object> myResume;
        @Expose
        public List<Map<String, Object>> workExperiences;
    }

    /**
     * The map and list are stored by reference, not copied, so changes the caller makes before
     * serialization appear in the request.
     */
    public WriteResumeReq(Map<String, Object> myResume, List<Map<String, Object>> workExperiences) {
        param = new Param(myResume, workExperiences);
    }
}
