/*
 * Carries no payload, so receivers tell it apart by type only.
 */
package com.eltetor.ui.event;

/**
 * 发起生活服务列表刷新
 */

public class RefreshQYServiceEvent {
    public RefreshQYServiceEvent() {
    }
}
