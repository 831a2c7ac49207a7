package com.eltetor.http.response;

import com.eltetor.bean.MediaBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the media search: the matching media accounts.
 */
public class MediaSerachResp extends CommonResponse<List<MediaBean>> {
}
