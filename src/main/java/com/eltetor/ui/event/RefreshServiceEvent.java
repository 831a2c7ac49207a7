/*
 * Empty event whose class alone tells receivers what it signals.
 */
package com.eltetor.ui.event;

/**
 * 生活服务列表刷新
 */

public class RefreshServiceEvent {
    public RefreshServiceEvent() {
    }
}
