// Stand-in for Tencent IM (com.tencent.imsdk): the served SDK runs only on Android ARM, so a small
// in-process replacement of the chat service takes its place (see LocalChatService).
package com.tencent.imsdk;

/** Login state changes forced by the service; the local service never forces any. */
public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
