/*
 * Field-less marker, so its class is the whole message to receivers.
 */
package com.eltetor.ui.event;

public class RecShowEvent {
}
