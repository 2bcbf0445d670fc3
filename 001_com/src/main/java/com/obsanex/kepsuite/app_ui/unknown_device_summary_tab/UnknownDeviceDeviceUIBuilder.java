/*
 * Builds the UI for an unknown device as a single summary tab loaded from FXML. It uses no
 * connection bus and has no service tabs, so those hooks do nothing.
 */
package com.obsanex.kepsuite.app_ui.unknown_device_summary_tab;

import com.obsanex.kepsuite.container.main_api.AbstractDeviceUIBuilder;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;

public class UnknownDeviceDeviceUIBuilder extends AbstractDeviceUIBuilder {
 
    
    @Override
    public void setConnectionBus(ConnectionBusAPI connectionBus) {
        // do nothing
    }

    @Override
    public void initTabs() {
	addTab("deviceCommon.tabName.summary",
		"/ui/devices/common/unknownDeviceSummaryPane.fxml");
    }
    
    @Override
    public void showServiceTabs() {
	// do nothing
    }
    
    @Override
    public void hideServiceTabs() {
	// do nothing
    }
    
    
}
