package com.eltetor.http.response;

import com.eltetor.bean.VideosDetailEntity;
import com.eltetor.http.CommonResponse;

/**
 * Reply of the framework video detail query.
 */
public class VideoDetailResp extends CommonResponse<VideosDetailEntity> {
}
