package com.eltetor.ui.event;

/**
 * Posted when a short video was praised on the snapshot pager, so the list behind it counts
 * the praise too.
 */
public class SnapshotPraiseEvent {

    private final int position;
    private final String id;

    public SnapshotPraiseEvent(int position, String id) {
        this.position = position;
        this.id = id;
    }

    /** The video's position in the list. */
    public int getPosition() {
        return position;
    }

    public String getId() {
        return id;
    }
}
