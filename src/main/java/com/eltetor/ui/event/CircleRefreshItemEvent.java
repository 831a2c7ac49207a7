/*
 * Carries the new state of one list item: its position, comment count, dzs count and isDZ flag.
 * The constructor sets all four together so a receiver can update that row in one step, and
 * setters allow each to change afterwards.
 */
package com.eltetor.ui.event;

public class CircleRefreshItemEvent {

    private int pos;
    private int comments;
    private int dzs;
    private boolean isDZ;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getDzs() {
        return dzs;
    }

    public void setDzs(int dzs) {
        this.dzs = dzs;
    }

    public boolean isDZ() {
        return isDZ;
    }

    public void setDZ(boolean DZ) {
        isDZ = DZ;
    }

    public CircleRefreshItemEvent(int pos, int comments, int dzs, boolean isDZ) {
        this.pos = pos;
        this.comments = comments;
        this.dzs = dzs;
        this.isDZ = isDZ;
    }
}
