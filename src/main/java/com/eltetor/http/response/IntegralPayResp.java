package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

/**
 * Reply of the points payment: data is true when the points were paid.
 */
public class IntegralPayResp extends CommonResponse<Boolean> {
}
