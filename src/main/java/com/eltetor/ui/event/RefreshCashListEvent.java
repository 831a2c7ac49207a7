/*
 * Has no state, so receivers identify it only by type.
 */
package com.eltetor.ui.event;

public class RefreshCashListEvent {
}
