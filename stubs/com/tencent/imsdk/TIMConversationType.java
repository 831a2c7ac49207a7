// Stand-in for Tencent IM (com.tencent.imsdk): the served SDK runs only on Android ARM, so a small
// in-process replacement of the chat service takes its place (see LocalChatService).
package com.tencent.imsdk;

/** Kind of conversation; a message not yet sent belongs to an Invalid one. */
public enum TIMConversationType {
    Invalid,
    Group,
    System
}
