package com.eltetor.http.response;

import com.eltetor.bean.TopicDetailEntity;
import com.eltetor.http.CommonResponse;

/**
 * Reply of a topic's home page: the topic and a page of its tip-offs.
 */
public class TopicDetailResp extends CommonResponse<TopicDetailEntity> {
}
