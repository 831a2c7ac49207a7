package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Reply of the video detail call as the user's comment list reads it: the commented video.
 */
public class MyVideoCommentBean implements Serializable {

    @Expose
    private VideoBean video;

    public VideoBean getVideo() {
        return video;
    }
}
