/*
 * Holds the identity, calibration and report-counter values of one device as plain mutable fields
 * with getters and setters. It defines value equality over all eleven fields. OLTRestrictions
 * validates its model, full name, serial number, nickname, calibration interval and max voltage.
 * The offset constants in OLTRestrictions lay out most of these fields in the device's data block.
 */
package com.obsanex.kepsuite.devices.olt.adapter.entity;

import java.util.Calendar;
import java.util.Objects;

public class OLT {

    private String model;
    private String fullName;
    private String serialNumber;
    /**
     * May stay null: OLTRestrictions.OLTObjectIsCorrect skips the nickname checks when it is null,
     * and equals and hashCode handle null through Objects.
     */
    private String nickName;
    private String firmwareVersion;
    /**
     * Checked against 1..0xFFFF by OLTRestrictions, whose check names this value in months.
     */
    private int calibrationInterval;
    /**
     * Checked against 80..100 by OLTRestrictions.maxTestVoltageIsCorrect.
     */
    private int maxVoltage;
    /**
     * This field and lastReportId each get a two-byte slot in the OLTRestrictions layout, at
     * 128..129 and 130..131.
     */
    private int reportsInMemory;
    private int lastReportId;
    /**
     * Both Calendar fields are kept by reference. The setters store the caller's object, so later
     * changes to it show through here and change the results of equals and hashCode.
     */
    private Calendar lastCalibrationDate;
    private Calendar currentDate;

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

    public int getMaxVoltage() {
        return maxVoltage;
    }

    public void setMaxVoltage(int maxVoltage) {
        this.maxVoltage = maxVoltage;
    }

    /**
     * The accessor is spelled getNickname while the field is nickName. equals and hashCode go
     * through the accessors.
     */
    public String getNickname() {
        return nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public Calendar getLastCalibrationDate() {
        return lastCalibrationDate;
    }

    public void setLastCalibrationDate(Calendar lastCalibrationDate) {
        this.lastCalibrationDate = lastCalibrationDate;
    }

    public int getCalibrationInterval() {
        return calibrationInterval;
    }

    public void setCalibrationInterval(int calibrationInterval) {
        this.calibrationInterval = calibrationInterval;
    }

    public Calendar getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(Calendar currentDate) {
        this.currentDate = currentDate;
    }

    public int getReportsInMemory() {
        return reportsInMemory;
    }

    public void setReportsInMemory(int reportsInMemory) {
        this.reportsInMemory = reportsInMemory;
    }

    public int getLastReportId() {
        return lastReportId;
    }

    public void setLastReportId(int lastReportId) {
        this.lastReportId = lastReportId;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Compares all eleven fields, and instanceof lets a subclass instance compare equal. The
     * Calendar fields use Calendar.equals, which also requires matching calendar parameters such
     * as time zone, not only the same instant.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OLT)) return false;

        OLT olt = (OLT) o;

        if (getMaxVoltage() != olt.getMaxVoltage()) return false;
        if (getCalibrationInterval() != olt.getCalibrationInterval()) return false;
        if (getReportsInMemory() != olt.getReportsInMemory()) return false;
        if (getLastReportId() != olt.getLastReportId()) return false;
        if (!Objects.equals(getModel(), olt.getModel())) return false;
        if (!Objects.equals(getFullName(), olt.getFullName())) return false;
        if (!Objects.equals(getSerialNumber(), olt.getSerialNumber())) return false;
        if (!Objects.equals(getNickname(), olt.getNickname())) return false;
        if (!Objects.equals(getLastCalibrationDate(), olt.getLastCalibrationDate())) return false;
        if (!Objects.equals(getFirmwareVersion(), olt.getFirmwareVersion())) return false;
        return Objects.equals(getCurrentDate(), olt.getCurrentDate());

    }

    /**
     * Hashes the same eleven fields that equals compares, so equal objects get equal hashes.
     * Changing any of them, including the contents of a stored Calendar, changes the hash, so
     * don't change an instance while it is a key in a hash collection.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getMaxVoltage(), getCalibrationInterval(), getReportsInMemory(), getLastReportId(), getModel(),
                getFullName(), getSerialNumber(), getNickname(), getLastCalibrationDate(), getFirmwareVersion(), getCurrentDate());
    }
}
