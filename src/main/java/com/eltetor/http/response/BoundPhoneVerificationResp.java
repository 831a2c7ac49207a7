package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

/**
 * Reply of asking whether a phone number is already bound: data is true when it is.
 */
public class BoundPhoneVerificationResp extends CommonResponse<Boolean> {
}
