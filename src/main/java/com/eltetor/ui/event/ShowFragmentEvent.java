package com.eltetor.ui.event;

/**
 * 通知某个页面（按类名，或 "Service" 等标记）被切换到前台
 */
public class ShowFragmentEvent {
    /**
     * Simple class name of the screen now shown; each receiver compares it with its own.
     */
    private String name;

    public ShowFragmentEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
