package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

/**
 * Reply of an order update (pay, cancel, confirm receipt, delete): data is true when done.
 */
public class OrderUpdateResp extends CommonResponse<Boolean> {
}
