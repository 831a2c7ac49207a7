package com.eltetor.http.response;

import com.eltetor.bean.LocalServiceBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the local-services query: the services by category.
 */
public class LocalServiceResp extends CommonResponse<List<LocalServiceBean>> {
}
