// Stand-in for Tencent IM (com.tencent.imsdk): the served SDK runs only on Android ARM, so a small
// in-process replacement of the chat service takes its place (see LocalChatService).
package com.tencent.imsdk;

/** A group tips event; the local service raises none. */
public class TIMGroupTipsElem extends TIMElem {
    TIMGroupTipsElem() {
        type = TIMElemType.GroupTips;
    }
}
