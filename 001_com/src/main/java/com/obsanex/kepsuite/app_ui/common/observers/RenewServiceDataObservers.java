/*
 * Passes a service-data change for one device to every registered listener, in registration order.
 */
package com.obsanex.kepsuite.app_ui.common.observers;

import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;

import java.util.LinkedList;

public class RenewServiceDataObservers implements ServiceDataChangeListener  {

    /**
     * The list is static, so every instance of this class notifies the same listeners.
     */
    private static LinkedList<RenewServiceDataListener> renewServiceDataListeners = new LinkedList<RenewServiceDataListener>();

    public synchronized static void addListener(RenewServiceDataListener renewServiceDataListener) {
        renewServiceDataListeners.add(renewServiceDataListener);
    }

    @Override
    public void executeServiceDataChange(RegularMeasuringDeviceTO device) {
        for (RenewServiceDataListener  l : renewServiceDataListeners) {
            l.renewServiceData(device);
        }
    }
}
