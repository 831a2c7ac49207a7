// Stand-in for Tencent IM (com.tencent.imsdk): the served SDK runs only on Android ARM, so a small
// in-process replacement of the chat service takes its place (see LocalChatService).
package com.tencent.imsdk;

/** An element with the sender's own bytes (the app puts JSON in it). */
public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];

    public TIMCustomElem() {
        type = TIMElemType.Custom;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
