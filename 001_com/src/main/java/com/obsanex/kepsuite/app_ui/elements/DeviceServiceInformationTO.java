/*
 * Mutable holder for four device strings, each null until its setter runs. Model, nickname and
 * serial number have getters, while the firmware version can only be set.
 */
package com.obsanex.kepsuite.app_ui.elements;

/**
 * The main information a device UI reads from its device for the list of connected devices.
 */
public class DeviceServiceInformationTO {
    /**
     * Getters return the stored strings as they are, with no check on content or length.
     */
    private String model;
    private String nickname;
    private String serialNumber;
    private String firmwareVersion;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }
}
