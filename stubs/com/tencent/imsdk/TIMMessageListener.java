// Stand-in for Tencent IM (com.tencent.imsdk): the served SDK runs only on Android ARM, so a small
// in-process replacement of the chat service takes its place (see LocalChatService).
package com.tencent.imsdk;

import java.util.List;

/**
 * Receives new messages on the main thread. Returning true keeps them from the listeners added
 * after this one; false passes them on.
 */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> messages);
}
