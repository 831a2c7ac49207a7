package com.eltetor.http.response;

import com.eltetor.bean.ResumeBean;
import com.eltetor.http.CommonResponse;

/**
 * Reply of the user's resume: data is null when the user has none.
 */
public class ResumeResp extends CommonResponse<ResumeBean> {
}
