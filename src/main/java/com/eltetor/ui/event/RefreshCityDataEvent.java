/*
 * Holds no data, so receivers can only match on its type.
 */
package com.eltetor.ui.event;

public class RefreshCityDataEvent {
}
