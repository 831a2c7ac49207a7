package com.eltetor.http.response;

import com.eltetor.bean.SendResumeBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the sendings of a resume.
 */
public class SendHistoryResp extends CommonResponse<List<SendResumeBean>> {
}
