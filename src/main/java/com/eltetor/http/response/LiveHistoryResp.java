package com.eltetor.http.response;

import com.eltetor.bean.HistoryBean;
import java.util.List;
import com.eltetor.http.CommonResponse;

/**
 * Reply of the live replay list.
 */
public class LiveHistoryResp extends CommonResponse<List<HistoryBean>> {
}
