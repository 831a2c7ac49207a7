/*
 * Callback receiving a list of VideoInfo records or an integer error.
 */
package com.eltetor.ui.shortvideo.videoupload.videopublish.server;

import java.util.List;

public interface GetVideoInfoListListener {
    void onGetVideoInfoList(List<VideoInfo> data);

    void onFail(int error);
}
