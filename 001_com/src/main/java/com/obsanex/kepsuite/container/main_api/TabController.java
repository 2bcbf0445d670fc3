/*
 * Contract for the controller behind each tab's FXML. The builder's addTab injects the session
 * key, serial port, device, block listener, firmware version and service-data listener, and the
 * builder later calls activate, deactivate, destroy and changeLocale.
 */
package com.obsanex.kepsuite.container.main_api;

import com.obsanex.kepsuite.app_ui.common.observers.ServiceDataChangeListener;
import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;

import kep.jssc.SerialPort;

public interface TabController {
    void setSessionKey(String sessionKey);

    void setBlockUIListener(BlockableUI blockableUI);

    void setRegularMeasuringDeviceTO(RegularMeasuringDeviceTO device);

    void setLocalInteractionObject(Object localInteractionObject);

    void setAvailableFirmwareVersion(String firmwareVersion);

    void setSerialPort(SerialPort serialPort);

    void setRenewServiceDataObservers(ServiceDataChangeListener executor);

    void setDeviceAdapter(Object deviceAdapter);

    void activate();

    void deactivate();

    void destroy();

    void changeLocale();
}
