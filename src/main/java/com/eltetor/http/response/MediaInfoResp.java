package com.eltetor.http.response;

import com.eltetor.bean.MediaBean;
import com.eltetor.http.CommonResponse;

/**
 * Reply of one media account's information.
 */
public class MediaInfoResp extends CommonResponse<MediaBean> {
}
