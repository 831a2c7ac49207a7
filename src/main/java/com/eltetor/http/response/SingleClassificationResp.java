package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;

/**
 * Reply of one classified-information item; only base is read.
 */
public class SingleClassificationResp extends CommonResponse<Object> {
}
