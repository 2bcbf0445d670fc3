/*
 * Shared by firmware-change builders and their dialog controllers, so that a builder can forward
 * requests to the controller it loads. ChangeFirmwareManager calls changeLocale and setSerialPort,
 * then showDialog, then the result getters.
 */
package com.obsanex.kepsuite.container.change_firmware_api;

import com.obsanex.kepsuite.low_level.port_scanner.Port;

import javafx.stage.Stage;

import kep.jssc.SerialPort;

public interface ChangeFirmwareUI {

    public void setSerialPort(SerialPort port);

    public void changeLocale();

    public void setServiceFirmware(String path);

    public void setStage(Stage stage);

    public Port getPort();

    public boolean changingFirmwareWasFinishedWithSuccess();

    public String getFirmwareVersionAfterUpdating();

    public void showDialog();

    public void destroy();

}
