/*
 * Has no fields, so its type is the entire signal.
 */
package com.eltetor.ui.event;

public class SnapshotLoadEvent {

}
