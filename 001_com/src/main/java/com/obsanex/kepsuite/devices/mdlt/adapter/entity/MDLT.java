/*
 * Mutable holder with four string fields (model, full name, serial number and firmware version),
 * each null until its setter runs and returned as stored.
 */
package com.obsanex.kepsuite.devices.mdlt.adapter.entity;

/**
 * The MDLT's service data.
 */
public class MDLT {
    private String model;
    private String fullName;
    private String serialNumber;
    /**
     * Its accessors are named getVersionFW and setVersionFW, so bean-based tools see the property
     * as versionFW.
     */
    private String versionFW;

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

    public String getVersionFW() {
        return versionFW;
    }

    public void setVersionFW(String versionFW) {
        this.versionFW = versionFW;
    }
}
