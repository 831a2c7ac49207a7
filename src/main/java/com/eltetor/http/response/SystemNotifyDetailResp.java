package com.eltetor.http.response;

import com.eltetor.bean.SystemNotifyBean;
import com.eltetor.http.CommonResponse;

/**
 * Reply of one official notice's detail (its date and content).
 */
public class SystemNotifyDetailResp extends CommonResponse<SystemNotifyBean> {
}
