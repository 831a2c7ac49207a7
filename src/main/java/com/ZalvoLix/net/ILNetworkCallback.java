package com.ZalvoLix.net;

import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;

import org.json.JSONException;

/**
 * Receives the stages of one framework request. onParse runs on the background thread with the
 * reply text; onHandlerUI, onProgress and onException run on the main thread.
 */
public interface ILNetworkCallback {

    LMessage onParse(String result, int requestId) throws LLoginException, JSONException, Exception;

    void onProgress(int requestId, int currentProgress, int totalProgress);

    void onHandlerUI(LMessage message, int requestId);

    void onException(ILNetwork.LReqResultState state, int requestId);
}
