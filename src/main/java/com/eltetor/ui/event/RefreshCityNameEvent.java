/*
 * Field-less, so posting an instance signals by class alone.
 */
package com.eltetor.ui.event;

/**
 * 更改城市刷新城市名
 */
public class RefreshCityNameEvent {
    public RefreshCityNameEvent() {
    }
}
