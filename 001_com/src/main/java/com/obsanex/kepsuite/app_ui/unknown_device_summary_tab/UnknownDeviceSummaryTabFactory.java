/*
 * Creates the UI facade for an unknown device and attaches the device before returning it as a
 * DeviceUI.
 */
package com.obsanex.kepsuite.app_ui.unknown_device_summary_tab;

import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.container.main_api.DeviceUI;

public class UnknownDeviceSummaryTabFactory {

    public static DeviceUI getUI(RegularMeasuringDeviceTO device){
	UnknownDeviceUIFacade ui = new UnknownDeviceUIFacade();
	ui.setRegularMeasuringDeviceTO(device);
	return ui;
    }
}
