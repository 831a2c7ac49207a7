package com.eltetor.http.response;

import com.eltetor.bean.NewsEntity;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the news, joke, image, search and collection lists.
 */
public class NewsListResp extends CommonResponse<List<NewsEntity>> {
}
