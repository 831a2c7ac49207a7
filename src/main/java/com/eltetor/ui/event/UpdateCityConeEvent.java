/*
 * Holds a single int cone value, set in the constructor and exposed through a getter and setter.
 */
package com.eltetor.ui.event;

public class UpdateCityConeEvent {
    private int cone;

    public int getCone() {
        return cone;
    }

    public void setCone(int cone) {
        this.cone = cone;
    }

    public UpdateCityConeEvent( int cone) {
        this.cone = cone;
    }
}
