// Stand-in for Tencent IM (com.tencent.imsdk): the served SDK runs only on Android ARM, so a small
// in-process replacement of the chat service takes its place (see LocalChatService).
package com.tencent.imsdk;

/** Group tips events (members joining, leaving ...). */
public interface TIMGroupEventListener {
    void onGroupTipsEvent(TIMGroupTipsElem elem);
}
