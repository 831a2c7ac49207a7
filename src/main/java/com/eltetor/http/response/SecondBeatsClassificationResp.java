package com.eltetor.http.response;

import com.eltetor.bean.SecondBeatsClassificationBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the second-beats category request.
 */
public class SecondBeatsClassificationResp extends CommonResponse<List<SecondBeatsClassificationBean>> {
}
