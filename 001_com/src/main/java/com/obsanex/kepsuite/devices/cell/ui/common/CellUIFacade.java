/*
 * Gives the container a cell UI builder and reads identifying service data from a connected cell.
 * The builder is created once and reused, while device information is read fresh on each call
 * through a CellAPI taken from the factory.
 */
package com.obsanex.kepsuite.devices.cell.ui.common;

import com.obsanex.kepsuite.app_ui.elements.DeviceServiceInformationTO;
import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.container.main_api.AbstractDeviceUIFacade;
import com.obsanex.kepsuite.container.main_api.DeviceUI;
import com.obsanex.kepsuite.devices.cell.adapter.CellAPIFactory;
import com.obsanex.kepsuite.devices.cell.adapter.api.CellAPI;
import com.obsanex.kepsuite.devices.cell.adapter.entity.ServiceData;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;

public class CellUIFacade extends AbstractDeviceUIFacade {
    private CellUIBuilder uiBuilder;
    private RegularMeasuringDeviceTO device;

    @Override
    public DeviceUI getUiBuilder() {
        if(uiBuilder == null) {
            uiBuilder = new CellUIBuilder();
        }
        // Set on every call, so a device assigned after the builder already exists still reaches
        // it.
        uiBuilder.setRegularMeasuringDeviceTO(device);
        return uiBuilder;
    }

    @Override
    public void setRegularMeasuringDeviceTO(RegularMeasuringDeviceTO device) {
        this.device = device;
    }

    @Override
    public DeviceServiceInformationTO getMainDeviceInformation(ConnectionBusAPI bus) {
        CellAPI deviceAPI = CellAPIFactory.getInstance();
        // A null bus leaves whatever bus the API already has in place.
        if(bus != null) {
            deviceAPI.setBus(bus);
        }
        ServiceData serviceData = deviceAPI.getServiceData();
        DeviceServiceInformationTO ad = new DeviceServiceInformationTO();
        ad.setModel(serviceData.getModel());
        // The nickname is not taken from the service data, so it starts empty.
        ad.setNickname("");
        ad.setSerialNumber(serviceData.getSerialNumber());
        ad.setFirmwareVersion(serviceData.getFirmwareVersion());
        return ad;
    }
}
