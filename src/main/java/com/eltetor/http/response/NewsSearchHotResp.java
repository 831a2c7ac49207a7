package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

/**
 * Reply of the hot search words; only base is read.
 */
public class NewsSearchHotResp extends CommonResponse<Object> {
}
