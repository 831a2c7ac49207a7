package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Reply of the start-page query.
 */
public class StartPageResp extends CommonResponse<StartPageResp.Data> {

    /** The start page: its images, and the page a click opens (url, title) when isClick is 1. */
    public static class Data {
        @Expose
        public List<String> images;
        @Expose
        public int isClick;
        @Expose
        public String url;
        @Expose
        public String title;
    }
}
