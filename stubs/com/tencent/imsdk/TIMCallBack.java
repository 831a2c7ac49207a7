// Stand-in for Tencent IM (com.tencent.imsdk): the served SDK runs only on Android ARM, so a small
// in-process replacement of the chat service takes its place (see LocalChatService).
package com.tencent.imsdk;

/** Result of an operation without a value; called on the main thread. */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
