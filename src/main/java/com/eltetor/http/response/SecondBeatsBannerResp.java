package com.eltetor.http.response;

import com.eltetor.bean.SecondBeatsBannerBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the second-beats banner request.
 */
public class SecondBeatsBannerResp extends CommonResponse<List<SecondBeatsBannerBean>> {
}
