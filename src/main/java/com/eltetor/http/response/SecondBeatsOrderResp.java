package com.eltetor.http.response;

import com.eltetor.bean.SecondBeatsOrderBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the user's second-beats order list.
 */
public class SecondBeatsOrderResp extends CommonResponse<List<SecondBeatsOrderBean>> {
}
