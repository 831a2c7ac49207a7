package com.eltetor.http.response;

import com.eltetor.bean.CommentBean;
import com.eltetor.http.CommonResponse;

/**
 * Reply of posting a comment: the stored comment.
 */
public class CommentResp extends CommonResponse<CommentBean> {
}
