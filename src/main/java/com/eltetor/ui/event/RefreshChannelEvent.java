/*
 * Carries nothing beyond its type, which alone tells receivers what happened.
 */
package com.eltetor.ui.event;

/**
 * 刷新频道选项
 */
public class RefreshChannelEvent {
    public RefreshChannelEvent() {
    }
}
