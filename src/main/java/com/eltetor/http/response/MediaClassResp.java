package com.eltetor.http.response;

import com.eltetor.bean.MediaBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the media of one channel.
 */
public class MediaClassResp extends CommonResponse<List<MediaBean>> {
}
