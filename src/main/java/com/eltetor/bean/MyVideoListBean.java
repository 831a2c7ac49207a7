package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the videos a user published; each item is a video.
 */
public class MyVideoListBean implements Serializable {

    @Expose
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends ShortVideoBean.DataBean {
    }
}
