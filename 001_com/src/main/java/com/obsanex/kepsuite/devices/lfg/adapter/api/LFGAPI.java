/*
 * Contract for an LFG device adapter: attach a connection bus, then read or write service data and
 * additional data. Each setter reports success as a boolean.
 */
package com.obsanex.kepsuite.devices.lfg.adapter.api;

import com.obsanex.kepsuite.devices.lfg.adapter.Entity.AdditionalData;
import com.obsanex.kepsuite.devices.lfg.adapter.Entity.ServiceData;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;

public interface LFGAPI {
    void setBus(ConnectionBusAPI connectionBusAPI);

    ServiceData getServiceData();
    boolean setServiceData(ServiceData serviceData);

    AdditionalData getAdditionalData();
    boolean setAdditionalData(AdditionalData additionalData);
}
