package com.eltetor.http.response;

import com.eltetor.bean.SubjectBean;
import com.eltetor.http.CommonResponse;

/**
 * Reply of the subject query: the subject with its news groups and surveys.
 */
public class SubjectListResp extends CommonResponse<SubjectBean> {
}
