package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

/**
 * Reply of the classified-information list; only base is read.
 */
public class ClassificationResp extends CommonResponse<Object> {
}
