/*
 * Mutable holder for a device's service fields: four strings and a manufacture date, each with a
 * getter and a setter and each null until set.
 */
package com.obsanex.kepsuite.devices.cell.adapter.entity;

import java.util.Calendar;

/**
 * The device's 64-byte service block: model (8 bytes), full name (24), serial number (24), manufacture date (8, DS1307);
 * the firmware version is not part of the block.
 */
public class ServiceData {
    /**
     * The string fields keep whatever text the caller passes in; nothing here checks it against
     * the byte widths of the block.
     */
    private String model;
    private String fullName;
    private String serialNumber;
    private String firmwareVersion;
    /**
     * The setter stores the Calendar reference itself, so later changes to that Calendar show
     * through the getter.
     */
    private Calendar manufactureDate;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public Calendar getManufactureDate() {
        return manufactureDate;
    }

    public void setManufactureDate(Calendar manufactureDate) {
        this.manufactureDate = manufactureDate;
    }
}
