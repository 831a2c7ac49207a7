package com.eltetor.http.response;

import com.eltetor.bean.TopicEntity;
import com.eltetor.http.CommonResponse;

/**
 * Reply of the topic list.
 */
public class TopicListResp extends CommonResponse<TopicEntity> {
}
