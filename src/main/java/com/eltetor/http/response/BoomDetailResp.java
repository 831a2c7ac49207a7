package com.eltetor.http.response;

import com.eltetor.bean.BoomEntity;
import com.eltetor.http.CommonResponse;

/**
 * Reply of the tip-off detail query.
 */
public class BoomDetailResp extends CommonResponse<BoomEntity> {
}
