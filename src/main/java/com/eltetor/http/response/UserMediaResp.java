package com.eltetor.http.response;

import com.eltetor.bean.MediaBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the media accounts the user follows, a page.
 */
public class UserMediaResp extends CommonResponse<List<MediaBean>> {
}
