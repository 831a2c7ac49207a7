package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

/**
 * Reply of sending an SMS code for phone binding; only base tells the outcome.
 */
public class VerificationCodeResp extends CommonResponse<Object> {
}
