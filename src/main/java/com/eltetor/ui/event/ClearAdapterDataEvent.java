/*
 * Carries no data, so only its type distinguishes it to receivers.
 */
package com.eltetor.ui.event;

public class ClearAdapterDataEvent {
}
