package com.obsanex.kepsuite.devices.olt.ui.change_firmware;

import com.obsanex.kepsuite.container.change_firmware_api.AbstractChangeFirmwareUIBuilder;
import com.obsanex.kepsuite.devices.olt.firmware.FirmwareFlashManager;

/**
 * Class for create new instance Change Firmware.
 */
public class OLTChangeFirmwareBuilder extends AbstractChangeFirmwareUIBuilder {

    @Override
    public void loadPane(String path) {
        // The given path is ignored. The OLT pane always loads from this fixed resource.
        super.loadPane("/ui/devices/olt/panes/changeFirmwarePane/changeFirmwarePane.fxml");
    }

    /**
     * Get version of the built-in firmware
     * @return version
     */
    public static String getBuiltInFirmwareVersion(){
        return FirmwareFlashManager.getBuildInFirmwareVersion();
    }
}
