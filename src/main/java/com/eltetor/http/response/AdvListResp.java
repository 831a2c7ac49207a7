package com.eltetor.http.response;

import com.eltetor.bean.AdvBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the banner query: the adverts of a channel or city.
 */
public class AdvListResp extends CommonResponse<List<AdvBean>> {
}
