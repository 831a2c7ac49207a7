package com.eltetor.http.response;

import com.eltetor.bean.CategoryDetailBean;
import com.eltetor.http.CommonResponse;

import java.util.List;

/**
 * Reply of the company query: one page of the companies that match the filters.
 */
public class CategoryCompanyResp extends CommonResponse<List<CategoryDetailBean>> {
}
