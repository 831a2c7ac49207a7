// Stand-in for Tencent IM (com.tencent.imsdk): the served SDK runs only on Android ARM, so a small
// in-process replacement of the chat service takes its place (see LocalChatService).
package com.tencent.imsdk;

import android.text.TextUtils;

/** A conversation with a group (peer is the group id) or the system notices. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Sends msg as the logged-in user. A group message reaches the message listeners of the
     * group's other members; the sender gets it back through callback only.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        String user = TIMManager.getInstance().loginUser();
        if (user == null) {
            LocalChatService.fail(callback, LocalChatService.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (msg == null || msg.getElementCount() == 0 || type != TIMConversationType.Group
                || TextUtils.isEmpty(peer)) {
            LocalChatService.fail(callback, LocalChatService.ERR_INVALID_PARAMETERS, "invalid message or conversation");
            return;
        }
        msg.stamp(this, user);
        LocalChatService.deliver(peer, msg);
        LocalChatService.succeed(callback, msg);
    }
}
