/*
 * Supplies the device-UI builder for the firmware restore view. initTabs adds a single tab from a
 * title key and the restore FXML layout, while the connection-bus and service-tab hooks are left
 * empty.
 */
package com.obsanex.kepsuite.app_ui.scene.menu.change_firmware_tab;

import com.obsanex.kepsuite.container.main_api.AbstractDeviceUIBuilder;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;

/**
 * Builds the UI containing the firmware restore tab
 */
public class ChangeFirmwareDeviceUIBuilder extends AbstractDeviceUIBuilder {
    public ChangeFirmwareDeviceUIBuilder() {
    }

    @Override
    public void setConnectionBus(ConnectionBusAPI connectionBus) {

    }

    @Override
    public void initTabs(){
        addTab("kepSuite.topMenu.file.restoreFirmware","/ui/scene/menu/toolbar/changeFirmware.fxml");
    }

    @Override
    public void showServiceTabs(){}

    @Override
    public void hideServiceTabs(){}
}
