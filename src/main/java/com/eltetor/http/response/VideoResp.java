package com.eltetor.http.response;

import com.eltetor.bean.VideoBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the video lists, video search and video collections.
 */
public class VideoResp extends CommonResponse<List<VideoBean>> {
}
