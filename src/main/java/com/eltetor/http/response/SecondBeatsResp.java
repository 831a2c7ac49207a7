package com.eltetor.http.response;

import com.eltetor.bean.SecondBeatsBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of one page of second-beats goods.
 */
public class SecondBeatsResp extends CommonResponse<List<SecondBeatsBean>> {
}
