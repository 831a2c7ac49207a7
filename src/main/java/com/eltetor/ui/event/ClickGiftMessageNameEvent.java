package com.eltetor.ui.event;

/**
 * Posted when the sender's name in a gift message of a live room's chat is tapped.
 */
public class ClickGiftMessageNameEvent {

    private final String id;

    public ClickGiftMessageNameEvent(String id) {
        this.id = id;
    }

    /** The sender's user id. */
    public String getId() {
        return id;
    }
}
