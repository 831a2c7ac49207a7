package com.eltetor.ui.event;

/**
 * Posted when the app changes between foreground and background: state 0 background,
 * 1 foreground.
 */
public class AppStateChangeEvent {

    private final int state;

    public AppStateChangeEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
