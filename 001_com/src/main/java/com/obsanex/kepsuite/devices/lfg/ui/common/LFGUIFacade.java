/*
 * Gives the container the LFG builder and a quick summary of a connected device. The builder is
 * created once on demand and receives the current measuring device on every request.
 * getMainDeviceInformation reads service data over the bus and copies the model, serial number and
 * firmware version into a transfer object.
 */
package com.obsanex.kepsuite.devices.lfg.ui.common;

import com.obsanex.kepsuite.app_ui.elements.DeviceServiceInformationTO;
import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.container.main_api.AbstractDeviceUIFacade;
import com.obsanex.kepsuite.container.main_api.DeviceUI;
import com.obsanex.kepsuite.devices.lfg.adapter.Entity.ServiceData;
import com.obsanex.kepsuite.devices.lfg.adapter.LFGAPIFactory;
import com.obsanex.kepsuite.devices.lfg.adapter.api.LFGAPI;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;

public class LFGUIFacade extends AbstractDeviceUIFacade {

    private LFGUIBuilder uiBulder;
    private RegularMeasuringDeviceTO device;


    @Override
    public DeviceUI getUiBuilder() {
        // Reuses one builder; passing the device on each call keeps it in step with the latest
        // setRegularMeasuringDeviceTO.
        if (uiBulder == null) {
            uiBulder = new LFGUIBuilder();
        }
        uiBulder.setRegularMeasuringDeviceTO(device);
        return uiBulder;
    }

    @Override
    public void setRegularMeasuringDeviceTO(RegularMeasuringDeviceTO device) {
        this.device = device;
    }

    @Override
    public DeviceServiceInformationTO getMainDeviceInformation(ConnectionBusAPI bus) {
        LFGAPI deviceAPI = LFGAPIFactory.getInstance();
        // A null bus keeps whatever bus the adapter already has.
        if (bus != null) {
            deviceAPI.setBus(bus);
        }
        ServiceData serviceData = deviceAPI.getServiceData();
        DeviceServiceInformationTO ad = new DeviceServiceInformationTO();
        ad.setModel(serviceData.getModel());
        ad.setNickname("");
        ad.setSerialNumber(serviceData.getSerialNumber());
        ad.setFirmwareVersion(serviceData.getFirmwareVersion());
        return ad;
    }
}
