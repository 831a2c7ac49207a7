package com.eltetor.http.response;

import com.eltetor.bean.MediaTypeBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the media channels of a city.
 */
public class MediaTypeResp extends CommonResponse<List<MediaTypeBean>> {
}
