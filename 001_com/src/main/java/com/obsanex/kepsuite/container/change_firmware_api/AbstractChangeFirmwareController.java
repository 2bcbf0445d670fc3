/*
 * Base for firmware-change dialog controllers. It keeps the serial port and stage handed in by the
 * builder, and every other ChangeFirmwareUI call does nothing or reports no port and no success by
 * default. Subclasses must still provide destroy.
 */
package com.obsanex.kepsuite.container.change_firmware_api;

import com.obsanex.kepsuite.devices.olt.ui.change_firmware.OLTChangeFirmwareBuilder;
import com.obsanex.kepsuite.low_level.port_scanner.Port;

import javafx.stage.Stage;

import kep.jssc.SerialPort;

public abstract class AbstractChangeFirmwareController implements ChangeFirmwareUI{

    private SerialPort serialPort;
    private Stage stage;

    @Override
    public void changeLocale() {
    }

    public SerialPort getSerialPort(){
        return serialPort;
    }

    @Override
    public void setServiceFirmware(String path) {
    }

    @Override
    public void setSerialPort(SerialPort port) {
        this.serialPort=port;
    }


    @Override
    public void setStage(Stage stage) {
        this.stage = stage;
    }

    public Stage getStage() {
        return stage;
    }

    @Override
    public Port getPort() {
        return null;
    }

    @Override
    public String getFirmwareVersionAfterUpdating() {
        // Reports the built-in version from OLTChangeFirmwareBuilder whatever the dialog's
        // outcome, unless a subclass overrides this.
        return OLTChangeFirmwareBuilder.getBuiltInFirmwareVersion();
    }

    @Override
    public void showDialog() {
    }

    @Override
    public boolean changingFirmwareWasFinishedWithSuccess() {
        return false;
    }

}
