package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

/**
 * Reply of binding a phone number to the account; only base tells the outcome.
 */
public class BoundPhoneResp extends CommonResponse<Object> {
}
