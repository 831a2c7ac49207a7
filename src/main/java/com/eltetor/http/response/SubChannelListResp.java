package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

/**
 * Reply of the subscribed-channel query; only base is read.
 */
public class SubChannelListResp extends CommonResponse<Object> {
}
