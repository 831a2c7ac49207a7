package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

/**
 * Reply of setting the default address or deleting one: data is true when done.
 */
public class UpdateUserAddressResp extends CommonResponse<Boolean> {
}
