package com.eltetor.http.response;

import com.eltetor.bean.EventEntity;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the activity list: one page of activities, newest first.
 */
public class EventListResp extends CommonResponse<List<EventEntity>> {
}
