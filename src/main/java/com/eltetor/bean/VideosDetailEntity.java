package com.eltetor.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail of a video (reply of getvideoDetail): the related videos and the comments.
 */
public class VideosDetailEntity implements Serializable {

    private List<VideoBean> relatedVideos;
    private List<VideoCommentsBean> videoComments = new ArrayList<>();

    public List<VideoBean> getRelatedVideos() {
        return relatedVideos;
    }

    public List<VideoCommentsBean> getVideoComments() {
        return videoComments;
    }

    public void setVideoComments(List<VideoCommentsBean> videoComments) {
        this.videoComments = videoComments;
    }
}
