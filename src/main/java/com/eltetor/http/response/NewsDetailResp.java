package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

/**
 * Reply of the news detail query; only base is read.
 */
public class NewsDetailResp extends CommonResponse<Object> {
}
