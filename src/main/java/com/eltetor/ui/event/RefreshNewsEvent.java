/*
 * Has no members besides its constructor, so its type is the message.
 */
package com.eltetor.ui.event;

/**
 * 刷新新闻
 */

public class RefreshNewsEvent {
    public RefreshNewsEvent() {
    }
}
