/*
 * Callback for components that redraw when the connected device list changes.
 */
package com.obsanex.kepsuite.app_ui.common.observers;

public interface RefreshConnectedDevicesListener {

    void refreshDevices();

}
