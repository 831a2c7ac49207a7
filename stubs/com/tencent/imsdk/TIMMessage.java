// Stand-in for Tencent IM (com.tencent.imsdk): the served SDK runs only on Android ARM, so a small
// in-process replacement of the chat service takes its place (see LocalChatService).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat message: a list of elements. A new message belongs to an Invalid conversation; sending
 * or delivering it sets its conversation, sender and timestamp.
 */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private TIMConversation conversation = new TIMConversation(TIMConversationType.Invalid, "");
    private String sender = "";
    private long timestamp = System.currentTimeMillis() / 1000;

    /** Returns 0 when the element was added, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    /** The element at index i, or null outside the list. */
    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Send (or delivery) time in seconds. */
    public long timestamp() {
        return timestamp;
    }

    String sender() {
        return sender;
    }

    /** Stamps the message as sent by sender in conversation, now. */
    void stamp(TIMConversation conversation, String sender) {
        this.conversation = conversation;
        this.sender = sender;
        this.timestamp = System.currentTimeMillis() / 1000;
    }
}
