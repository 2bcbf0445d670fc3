/*
 * Keeps a static list of device-refresh listeners; execute notifies each one in registration order
 * on the calling thread.
 */
package com.obsanex.kepsuite.app_ui.common.observers;

import java.util.LinkedList;

public class RefreshConnectedDevicesObservers {

    private static LinkedList<RefreshConnectedDevicesListener> refreshConnectedDevicesListeners = new LinkedList<RefreshConnectedDevicesListener>();

    /**
     * Both methods lock the class, so a listener added from another thread waits until a running
     * notification ends.
     */
    public synchronized static void addListener(RefreshConnectedDevicesListener listener) {
        refreshConnectedDevicesListeners.add(listener);
    }

    public synchronized static void execute() {
        for (RefreshConnectedDevicesListener l : refreshConnectedDevicesListeners) {
            l.refreshDevices();
        }
    }

}
