package com.eltetor.http.response;

import com.eltetor.bean.CommentBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the hot and newest comment lists.
 */
public class CommentListResp extends CommonResponse<List<CommentBean>> {
}
