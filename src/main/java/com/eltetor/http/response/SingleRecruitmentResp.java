package com.eltetor.http.response;

import com.eltetor.bean.RecruitmentBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of one recruitment category: its jobs.
 */
public class SingleRecruitmentResp extends CommonResponse<List<RecruitmentBean.RDetail>> {
}
