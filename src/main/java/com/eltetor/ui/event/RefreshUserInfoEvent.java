/*
 * Has no fields, so its type is all a receiver gets.
 */
package com.eltetor.ui.event;

/**
 * 获取最新个人资料
 */
public class RefreshUserInfoEvent {
    public RefreshUserInfoEvent() {
    }
}
