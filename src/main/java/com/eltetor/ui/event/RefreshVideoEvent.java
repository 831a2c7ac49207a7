/*
 * Contains no data, so only its class identifies the event.
 */
package com.eltetor.ui.event;

/**
 * 刷新短视屏
 */

public class RefreshVideoEvent {
    public RefreshVideoEvent() {
    }
}
