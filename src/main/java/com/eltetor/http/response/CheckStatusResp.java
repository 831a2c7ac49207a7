package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

/**
 * Reply of the review-status check; only base is read.
 */
public class CheckStatusResp extends CommonResponse<Object> {
}
