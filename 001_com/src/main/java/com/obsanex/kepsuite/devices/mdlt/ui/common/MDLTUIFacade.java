/*
 * Supplies the MDLT UI builder and reads the connected device's model and serial number for the
 * service information panel. The builder is created on the first request, and that same instance
 * is returned afterwards.
 */
package com.obsanex.kepsuite.devices.mdlt.ui.common;

import com.obsanex.kepsuite.app_ui.elements.DeviceServiceInformationTO;
import com.obsanex.kepsuite.container.main_api.AbstractDeviceUIFacade;
import com.obsanex.kepsuite.container.main_api.DeviceUI;
import com.obsanex.kepsuite.devices.mdlt.adapter.MDLTAPIFactory;
import com.obsanex.kepsuite.devices.mdlt.adapter.api.MDLTAPI;
import com.obsanex.kepsuite.devices.mdlt.adapter.entity.MDLT;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;

/**
 * Фасад для построения пользовательского интерфейса устройства МДЛТ.
 */
public class MDLTUIFacade extends AbstractDeviceUIFacade {

    private MDLTUIBuilder uiBuilder;

    @Override
    public DeviceUI getUiBuilder() {
        if(uiBuilder == null)
            uiBuilder = new MDLTUIBuilder();
        return uiBuilder;
    }

    @Override
    public DeviceServiceInformationTO getMainDeviceInformation(ConnectionBusAPI bus) {

        MDLTAPI deviceAPI = MDLTAPIFactory.getInstance();

        // With a null bus, the API is queried over whatever bus it already holds.
        if(bus != null) {
            deviceAPI.setBus(bus);
        }

        MDLT serviceData = deviceAPI.getDevice();

        DeviceServiceInformationTO info = new DeviceServiceInformationTO();
        // A device reporting "MDLT-50" is shown as "MDLT", and any other model string is copied
        // unchanged. The nickname is always empty.
        if(serviceData.getModel().equals("MDLT-50")) serviceData.setModel("MDLT");
        info.setModel(serviceData.getModel());
        info.setNickname("");
        info.setSerialNumber(serviceData.getSerialNumber());
        return info;
    }
}
