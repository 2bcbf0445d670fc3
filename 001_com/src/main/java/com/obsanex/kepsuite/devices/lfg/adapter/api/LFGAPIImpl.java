/*
 * Implements LFGAPI by holding the connection bus and forwarding every call to an LFGAPIManager,
 * which reads the bus back through getConnectionBusAPI.
 */
package com.obsanex.kepsuite.devices.lfg.adapter.api;

import com.obsanex.kepsuite.devices.lfg.adapter.Entity.AdditionalData;
import com.obsanex.kepsuite.devices.lfg.adapter.Entity.ServiceData;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;

public class LFGAPIImpl implements LFGAPI {
    private ConnectionBusAPI connectionBusAPI;
    /**
     * The manager receives this during field initialisation and only stores the reference. Until
     * setBus runs, getConnectionBusAPI returns null to it.
     */
    private LFGAPIManager LFGAPIManager = new LFGAPIManager(this);

    public ConnectionBusAPI getConnectionBusAPI() {
        return connectionBusAPI;
    }

    @Override
    public void setBus(ConnectionBusAPI connectionBusAPI) {
        this.connectionBusAPI = connectionBusAPI;
    }

    @Override
    public ServiceData getServiceData() {
        return LFGAPIManager.getServiceData();
    }

    @Override
    public boolean setServiceData(ServiceData serviceData) {
        return LFGAPIManager.setServiceData(serviceData);
    }

    @Override
    public AdditionalData getAdditionalData() {
        return LFGAPIManager.getAdditionalData();
    }

    @Override
    public boolean setAdditionalData(AdditionalData additionalData) {
        return LFGAPIManager.setAdditionalData(additionalData);
    }
}
