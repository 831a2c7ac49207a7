package com.eltetor.http.response;

import com.eltetor.bean.VideoCategoryBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the video category query.
 */
public class VideoCategoryResp extends CommonResponse<List<VideoCategoryBean>> {
}
