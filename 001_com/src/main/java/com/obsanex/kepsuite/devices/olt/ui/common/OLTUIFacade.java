/*
 * Supplies the OLT device UI and a short identity summary of the device. One builder is created
 * lazily and receives the latest stored device object whenever it is requested; the summary is
 * read through the OLT API.
 */
package com.obsanex.kepsuite.devices.olt.ui.common;

import com.obsanex.kepsuite.app_ui.elements.DeviceServiceInformationTO;
import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.container.main_api.AbstractDeviceUIFacade;
import com.obsanex.kepsuite.container.main_api.DeviceUI;
import com.obsanex.kepsuite.devices.olt.adapter.OLTAPIFactory;
import com.obsanex.kepsuite.devices.olt.adapter.api.OLTAPI;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLT;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;

/**
 * This class gives us a ui builder. It is may be some how coupled with {@link OLTUIBuilder},
 * but it is normal.
 */
public class OLTUIFacade extends AbstractDeviceUIFacade {

    private OLTUIBuilder uiBuilder;

    private RegularMeasuringDeviceTO device;


    /**
     * {@inheritDoc}
     */
    @Override
    public DeviceUI getUiBuilder() {

        // Created on first request and reused afterward, so every caller shares one builder.
        if (uiBuilder == null) {
            uiBuilder = new OLTUIBuilder();
        }

        // Reapplied on every call, so a device stored later still reaches the existing builder.
        uiBuilder.setRegularMeasuringDeviceTO(device);
        return uiBuilder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setRegularMeasuringDeviceTO(RegularMeasuringDeviceTO device) {
        // Only stored here; the builder sees it on the next getUiBuilder call.
        this.device = device;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DeviceServiceInformationTO getMainDeviceInformation(ConnectionBusAPI bus) {

        OLTAPI deviceAPI = OLTAPIFactory.getInstance();
        // A null bus keeps whatever bus the API already has.
        if (bus != null) {
            deviceAPI.setBus(bus);
        }
        OLT olt = deviceAPI.getDevice();

        DeviceServiceInformationTO ad = new DeviceServiceInformationTO();
        ad.setModel(olt.getModel());
        ad.setNickname(olt.getNickname());
        ad.setSerialNumber(olt.getSerialNumber());

        return ad;
    }
}
