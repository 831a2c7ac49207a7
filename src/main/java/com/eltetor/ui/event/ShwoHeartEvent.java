/*
 * Field-less marker, so receivers distinguish it purely by type.
 */
package com.eltetor.ui.event;

/**
 * 展示直播间点赞
 */

public class ShwoHeartEvent {
    public ShwoHeartEvent() {
    }
}
