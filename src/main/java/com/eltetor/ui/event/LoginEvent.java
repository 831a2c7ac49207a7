/*
 * Has no fields, so receivers react to the event type alone.
 */
package com.eltetor.ui.event;

/**
 * 登录相关
 */

public class LoginEvent {
    public LoginEvent() {
    }
}
