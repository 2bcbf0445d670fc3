/*
 * Supplies the UI builder for an unknown device and passes it the device set on this facade.
 */
package com.obsanex.kepsuite.app_ui.unknown_device_summary_tab;

import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.container.main_api.AbstractDeviceUIFacade;
import com.obsanex.kepsuite.container.main_api.DeviceUI;

public class UnknownDeviceUIFacade extends AbstractDeviceUIFacade {
    
    private UnknownDeviceDeviceUIBuilder uiBuilder;
    private RegularMeasuringDeviceTO device;

    @Override
    public DeviceUI getUiBuilder() {
	// The builder is created on first use and then reused. The current device is passed to it on
	// every call, so a device set later still reaches it.
	if(uiBuilder == null) {
	    uiBuilder = new UnknownDeviceDeviceUIBuilder();
	}
	uiBuilder.setRegularMeasuringDeviceTO(device);
	return uiBuilder;
    }
    
    @Override
    public void setRegularMeasuringDeviceTO(RegularMeasuringDeviceTO device) {
	this.device = device;
    }

}
