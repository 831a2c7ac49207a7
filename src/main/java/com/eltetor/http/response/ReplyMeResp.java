package com.eltetor.http.response;

import com.eltetor.bean.ReplyMeBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the "replies to me" notice list.
 */
public class ReplyMeResp extends CommonResponse<List<ReplyMeBean>> {
}
