/*
 * Contract for a device's tabbed interface; here both the builder and the facade implement it.
 * Setters supply session, port, device, firmware and listener data, and activate, deactivate and
 * destroy drive the tabs' lifecycle.
 */
package com.obsanex.kepsuite.container.main_api;

import com.obsanex.kepsuite.app_ui.common.observers.ServiceDataChangeListener;
import com.obsanex.kepsuite.app_ui.elements.DeviceServiceInformationTO;
import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;

import javafx.scene.layout.Pane;

import kep.jssc.SerialPort;

public interface DeviceUI {
    void setConnectionBus(ConnectionBusAPI connectionBus);

    DeviceServiceInformationTO getMainDeviceInformation(ConnectionBusAPI bus);

    void setSerialPort(SerialPort serialPort);

    void setAvailableFirmwareVersion(String firmwareVersion);

    void setServiceDataChangeListener(ServiceDataChangeListener listener);

    void showServiceTabs();

    void hideServiceTabs();

    void changeLocale();

    void initTabs();

    void setRegularMeasuringDeviceTO(RegularMeasuringDeviceTO device);

    void setSessionKey(String sessionKey);

    /**
     * Returns the root pane; in the facade, each call also creates a new builder.
     */
    Pane getContentWithTabs();

    void activate();

    void deactivate();

    void destroy();
}
