package com.eltetor.ui.event;

/**
 * Outcome of the phone-binding screen: whether the number was bound, and which.
 */
public class BindPhoneEvent {

    private final boolean bind;
    private final String phone;

    public BindPhoneEvent(boolean bind, String phone) {
        this.bind = bind;
        this.phone = phone;
    }

    public boolean isBind() {
        return bind;
    }

    public String getPhone() {
        return phone;
    }
}
