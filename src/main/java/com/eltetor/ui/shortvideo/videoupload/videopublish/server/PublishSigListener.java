/*
 * Callback delivering a fetched signature string, or an error message string.
 */
package com.eltetor.ui.shortvideo.videoupload.videopublish.server;

public interface PublishSigListener {

    void onSuccess(String sign);

    void onFail(String error);

}
