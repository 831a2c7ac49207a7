package com.eltetor.http.response;

import com.eltetor.bean.IntegrationTaskScheduleBean;
import com.eltetor.http.CommonResponse;

/**
 * Reply of the points task schedule: the daily and newbie tasks with their state.
 */
public class IntegrationTaskScheduleResp extends CommonResponse<IntegrationTaskScheduleBean> {
}
