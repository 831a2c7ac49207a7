package com.eltetor.ui.event;

/**
 * Posted when a place has been picked for a tip-off.
 */
public class AddrChoseEvent {

    private final String addr;

    public AddrChoseEvent(String addr) {
        this.addr = addr;
    }

    public String getAddr() {
        return addr;
    }
}
