/*
 * An empty marker class, so its type is the whole signal.
 */
package com.eltetor.ui.event;

public class RefreshCircleDateEvent {
}
