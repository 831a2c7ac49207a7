package com.eltetor.http.response;

import com.eltetor.bean.RecruitmentBean;
import com.eltetor.http.CommonResponse;

/**
 * Reply of the recruitment list: its categories and the first category's jobs.
 */
public class RecruitmentResp extends CommonResponse<RecruitmentBean> {
}
