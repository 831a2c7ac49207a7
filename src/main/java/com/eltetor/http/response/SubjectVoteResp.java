package com.eltetor.http.response;

import com.eltetor.bean.SubjectBean;
import com.eltetor.http.CommonResponse;

/**
 * Reply of a survey vote: the survey with its new counts.
 */
public class SubjectVoteResp extends CommonResponse<SubjectBean.SurveyBean> {
}
