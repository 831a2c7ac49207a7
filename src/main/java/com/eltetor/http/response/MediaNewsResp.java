package com.eltetor.http.response;

import com.eltetor.bean.NewsEntity;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of one media account's news, a page.
 */
public class MediaNewsResp extends CommonResponse<List<NewsEntity>> {
}
