package com.obsanex.kepsuite.app_ui.unknown_device_summary_tab;

import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.container.main_api.AbstractDeviceUIFacade;
import com.obsanex.kepsuite.container.main_api.DeviceUI;

public class UnknownDeviceUIFacade extends AbstractDeviceUIFacade {
    
    private UnknownDeviceDeviceUIBuilder uiManager;
    private RegularMeasuringDeviceTO device;

    @Override
    public DeviceUI getUiBuilder() {
	if(uiManager == null) {
	    uiManager = new UnknownDeviceDeviceUIBuilder();
	}
	uiManager.setRegularMeasuringDeviceTO(device);
	return uiManager;
    }
    
    @Override
    public void setRegularMeasuringDeviceTO(RegularMeasuringDeviceTO device) {
	this.device = device;
    }

}
