package com.obsanex.kepsuite.app_ui.scene.menu.change_firmware_tab;

import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.container.main_api.DeviceUI;

/**
 * Creates a pane to install software for some series of devices
 */
public class ChangeFirmwarePaneFactory {

    /**
     * Each call returns a new facade that holds the given device. The builder itself is made on
     * the first getUiBuilder call.
     */
    public static DeviceUI getUI(RegularMeasuringDeviceTO regularMeasuringDeviceTO){
        ChangeFirmwareUIFacade ui = new ChangeFirmwareUIFacade();
        ui.setRegularMeasuringDeviceTO(regularMeasuringDeviceTO);
        return ui;
    }
}
