// Stand-in for Tencent IM (com.tencent.imsdk): the served SDK runs only on Android ARM, so a small
// in-process replacement of the chat service takes its place (see LocalChatService).
package com.tencent.imsdk;

/** Log level of the SDK; the local service writes no log. */
public enum TIMLogLevel {
    DEBUG
}
