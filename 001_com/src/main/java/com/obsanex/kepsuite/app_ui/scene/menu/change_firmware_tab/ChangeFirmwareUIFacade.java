/*
 * Lazily creates one ChangeFirmwareDeviceUIBuilder and reuses it on later calls. Each getUiBuilder
 * call passes on the device last given to setRegularMeasuringDeviceTO, which is null if that
 * setter was never called.
 */
package com.obsanex.kepsuite.app_ui.scene.menu.change_firmware_tab;

import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.container.main_api.AbstractDeviceUIFacade;
import com.obsanex.kepsuite.container.main_api.DeviceUI;

/**
 * Provides the {@link ChangeFirmwareDeviceUIBuilder} for the firmware restore UI
 */
public class ChangeFirmwareUIFacade extends AbstractDeviceUIFacade {
    private ChangeFirmwareDeviceUIBuilder uiBuilder;
    private RegularMeasuringDeviceTO device;

    @Override
    public DeviceUI getUiBuilder() {
        if(uiBuilder == null) uiBuilder = new ChangeFirmwareDeviceUIBuilder();
        uiBuilder.setRegularMeasuringDeviceTO(device);
        return uiBuilder;
    }

    @Override
    public void setRegularMeasuringDeviceTO(RegularMeasuringDeviceTO device) {
        this.device = device;
    }
}
