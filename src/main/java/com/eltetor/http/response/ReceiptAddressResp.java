package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

/**
 * Reply of saving a receipt address: data is true when saved.
 */
public class ReceiptAddressResp extends CommonResponse<Boolean> {
}
