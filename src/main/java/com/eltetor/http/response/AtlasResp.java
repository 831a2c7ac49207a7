package com.eltetor.http.response;

import com.eltetor.bean.AtlasBean;
import com.eltetor.http.CommonResponse;

/**
 * Reply of the gallery detail.
 */
public class AtlasResp extends CommonResponse<AtlasBean> {
}
