package com.eltetor.http.response;

import com.eltetor.bean.CategoryBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the category query: the city's daily-life categories.
 */
public class CategoryResp extends CommonResponse<List<CategoryBean>> {
}
