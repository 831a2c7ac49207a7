/*
 * Callback signalling report success, or failure with an integer error code.
 */
package com.eltetor.ui.shortvideo.videoupload.videopublish.server;

public interface ReportVideoInfoListener {
    void onSuccess();

    void onFail(int error);
}
