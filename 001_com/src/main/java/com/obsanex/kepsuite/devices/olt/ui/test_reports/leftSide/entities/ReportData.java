/*
 * Holds one test report as a set of JavaFX observable properties: an integer id, text fields
 * describing the test setup and the device, a temperature string, and an array of seven text
 * slots. Every property is created up front, empty or at 0, so a getter returns null only if null
 * was stored. The no-argument constructor leaves everything empty for the public setters to fill.
 * The full constructor builds the same empty properties and then copies its arguments in through
 * the setters. Most setup fields have private setters, so outside this class they are fixed once
 * the full constructor has run.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.entities;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ReportData {
    /**
     * Holds 0, the default of an integer property, until setId runs.
     */
    private final SimpleIntegerProperty id;
    private final SimpleStringProperty date;
    private final SimpleStringProperty standardName;
    private final SimpleStringProperty firmWare;
    private final SimpleStringProperty electrodeShape;
    private final SimpleStringProperty electrodeGap;
    private final SimpleStringProperty voltageFrequency;
    private final SimpleStringProperty voltageRiseRate;
    private final SimpleStringProperty voltageMaxValue;
    private final SimpleStringProperty breakdownsInTest;
    private final SimpleStringProperty stirTimeBeforeTest;
    private final SimpleStringProperty pauseTimeBeforeTest;
    private final SimpleStringProperty stirTimeBetweenBreakdowns;
    private final SimpleStringProperty pauseTimeBetweenBreakdowns;
    private final SimpleStringProperty stirDuringEntireTest;
    private final SimpleStringProperty standardDeviationFormula;
    /**
     * A plain boolean rather than a property, so nothing can observe it. Neither constructor sets
     * it, so it stays false until setStirDuringEntireTestForLocale is called.
     */
    private boolean stirDuringEntireTestForLocale;
    private final SimpleStringProperty temp;
    /**
     * There are seven slots, but setV1 to setV6 write only indices 1 to 6. Index 0 holds the
     * constructors' empty property and changes only through the array that getVs returns.
     */
    private SimpleStringProperty[] vs = new SimpleStringProperty[7];
    private final SimpleStringProperty serialNumber;
    private final SimpleStringProperty deviceName;

    public ReportData() {
        this.id = new SimpleIntegerProperty();
        this.date = new SimpleStringProperty("");
        this.standardName = new SimpleStringProperty("");
        this.firmWare = new SimpleStringProperty("");
        this.electrodeShape = new SimpleStringProperty("");
        this.electrodeGap = new SimpleStringProperty("");
        this.voltageFrequency = new SimpleStringProperty("");
        this.voltageRiseRate = new SimpleStringProperty("");
        this.voltageMaxValue = new SimpleStringProperty("");
        this.breakdownsInTest = new SimpleStringProperty("");
        this.stirTimeBeforeTest = new SimpleStringProperty("");
        this.pauseTimeBeforeTest = new SimpleStringProperty("");
        this.stirTimeBetweenBreakdowns = new SimpleStringProperty("");
        this.pauseTimeBetweenBreakdowns = new SimpleStringProperty("");
        this.stirDuringEntireTest = new SimpleStringProperty("");
        this.standardDeviationFormula = new SimpleStringProperty("");
        this.temp = new SimpleStringProperty("");
        // The array starts full of nulls, so each slot needs its own property object; without this
        // loop setV1 to setV6 would throw NullPointerException.
        for (int i = 0; i < vs.length; i++) {
            vs[i] = new SimpleStringProperty("");
        }
        this.serialNumber = new SimpleStringProperty("");
        this.deviceName = new SimpleStringProperty("");
    }

    public boolean isStirDuringEntireTestForLocale() {
        return stirDuringEntireTestForLocale;
    }

    public void setStirDuringEntireTestForLocale(boolean stirDuringEntireTestForLocale) {
        this.stirDuringEntireTestForLocale = stirDuringEntireTestForLocale;
    }

    /**
     * Returns the live array, not a copy, so writing through it or through a slot's property
     * changes this report directly.
     */
    public SimpleStringProperty[] getVs() {
        return vs;
    }

    public String getSerialNumber() {
        return serialNumber.get();
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber.set(serialNumber);
    }

    public String getDeviceName() {
        return deviceName.get();
    }

    public void setDeviceName(String deviceName) {
        this.deviceName.set(deviceName);
    }

    /**
     * v1 to v6 land in slots 1 to 6, and slot 0 keeps "". Each argument passes straight through
     * its setter, so a null string is stored as null, while a null id throws NullPointerException
     * when setId unboxes it.
     */
    public ReportData(
            Integer id,
            String date,
            String standardName,
            String firmWare,
            String electrodeShape,
            String electrodeGap,
            String voltageFrequency,
            String voltageRiseRate,
            String voltageMaxValue,
            String breakdownsInTest,
            String stirTimeBeforeTest,
            String pauseTimeBeforeTest,
            String stirTimeBetweenBreakdowns,
            String pauseTimeBetweenBreakdowns,
            String stirDuringEntireTest,
            String standardDeviationFormula,
            String temp,
            String v1,
            String v2,
            String v3,
            String v4,
            String v5,
            String v6,
            String serialNumber,
            String deviceName) {
        // The setters below call set on these fields, so every property must exist first; this
        // block repeats the no-argument constructor's setup for that reason.
        this.id = new SimpleIntegerProperty();
        this.date = new SimpleStringProperty("");
        this.standardName = new SimpleStringProperty("");
        this.firmWare = new SimpleStringProperty("");
        this.electrodeShape = new SimpleStringProperty("");
        this.electrodeGap = new SimpleStringProperty("");
        this.voltageFrequency = new SimpleStringProperty("");
        this.voltageRiseRate = new SimpleStringProperty("");
        this.voltageMaxValue = new SimpleStringProperty("");
        this.breakdownsInTest = new SimpleStringProperty("");
        this.stirTimeBeforeTest = new SimpleStringProperty("");
        this.pauseTimeBeforeTest = new SimpleStringProperty("");
        this.stirTimeBetweenBreakdowns = new SimpleStringProperty("");
        this.pauseTimeBetweenBreakdowns = new SimpleStringProperty("");
        this.stirDuringEntireTest = new SimpleStringProperty("");
        this.standardDeviationFormula = new SimpleStringProperty("");
        this.temp = new SimpleStringProperty("");
        for (int i = 0; i < vs.length; i++) {
            vs[i] = new SimpleStringProperty("");
        }
        this.serialNumber = new SimpleStringProperty("");
        this.deviceName = new SimpleStringProperty("");

        // Each setter touches only its own property, so the order of these calls has no effect on
        // the result.
        setId(id);
        setDate(date);
        setStandardName(standardName);
        setFirmWare(firmWare);
        setElectrodeShape(electrodeShape);
        setElectrodeGap(electrodeGap);
        setVoltageFrequency(voltageFrequency);
        setVoltageRiseRate(voltageRiseRate);
        setVoltageMaxValue(voltageMaxValue);
        setBreakdownsInTest(breakdownsInTest);
        setStirTimeBeforeTest(stirTimeBeforeTest);
        setPauseTimeBeforeTest(pauseTimeBeforeTest);
        setStirTimeBetweenBreakdowns(stirTimeBetweenBreakdowns);
        setPauseTimeBetweenBreakdowns(pauseTimeBetweenBreakdowns);
        setStirDuringEntireTest(stirDuringEntireTest);
        setStandardDeviationFormula(standardDeviationFormula);
        setTemp(temp);
        setV1(v1);
        setV2(v2);
        setV3(v3);
        setV4(v4);
        setV5(v5);
        setV6(v6);
        setSerialNumber(serialNumber);
        setDeviceName(deviceName);
    }

    public String getFirmWare() {
        return firmWare.get();
    }

    public void setFirmWare(String firmWare) {
        this.firmWare.set(firmWare);
    }

    public String getTemp() {
        return temp.get();
    }

    /**
     * Private like the setup setters below; within this class, only the full constructor calls
     * them.
     */
    private void setTemp(String temp) {
        this.temp.set(temp);
    }

    /**
     * The digit in each setVN name is the array index it writes, so slot 0 has no setter of its
     * own.
     */
    public void setV1(String v1) {
        vs[1].set(v1);
    }

    public void setV2(String v2) {
        vs[2].set(v2);
    }

    public void setV3(String v3) {
        vs[3].set(v3);
    }

    public void setV4(String v4) {
        vs[4].set(v4);
    }

    public void setV5(String v5) {
        vs[5].set(v5);
    }

    public void setV6(String v6) {
        vs[6].set(v6);
    }

    public String getElectrodeShape() {
        return electrodeShape.get();
    }

    private void setElectrodeShape(String electrodeShape) {
        this.electrodeShape.set(electrodeShape);
    }

    public String getElectrodeGap() {
        return electrodeGap.get();
    }

    private void setElectrodeGap(String electrodeGap) {
        this.electrodeGap.set(electrodeGap);
    }

    public String getVoltageFrequency() {
        return voltageFrequency.get();
    }

    private void setVoltageFrequency(String voltageFrequency) {
        this.voltageFrequency.set(voltageFrequency);
    }

    public String getVoltageRiseRate() {
        return voltageRiseRate.get();
    }

    private void setVoltageRiseRate(String voltageRiseRate) {
        this.voltageRiseRate.set(voltageRiseRate);
    }

    public String getVoltageMaxValue() {
        return voltageMaxValue.get();
    }

    private void setVoltageMaxValue(String voltageMaxValue) {
        this.voltageMaxValue.set(voltageMaxValue);
    }

    public String getBreakdownsInTest() {
        return breakdownsInTest.get();
    }

    private void setBreakdownsInTest(String breakdownsInTest) {
        this.breakdownsInTest.set(breakdownsInTest);
    }

    public String getStirTimeBeforeTest() {
        return stirTimeBeforeTest.get();
    }

    private void setStirTimeBeforeTest(String stirTimeBeforeTest) {
        this.stirTimeBeforeTest.set(stirTimeBeforeTest);
    }

    public String getPauseTimeBeforeTest() {
        return pauseTimeBeforeTest.get();
    }

    private void setPauseTimeBeforeTest(String pauseTimeBeforeTest) {
        this.pauseTimeBeforeTest.set(pauseTimeBeforeTest);
    }

    public String getStirTimeBetweenBreakdowns() {
        return stirTimeBetweenBreakdowns.get();
    }

    private void setStirTimeBetweenBreakdowns(String stirTimeBetweenBreakdowns) {
        this.stirTimeBetweenBreakdowns.set(stirTimeBetweenBreakdowns);
    }

    public String getPauseTimeBetweenBreakdowns() {
        return pauseTimeBetweenBreakdowns.get();
    }

    private void setPauseTimeBetweenBreakdowns(String pauseTimeBetweenBreakdowns) {
        this.pauseTimeBetweenBreakdowns.set(pauseTimeBetweenBreakdowns);
    }

    public String getStirDuringEntireTest() {
        return stirDuringEntireTest.get();
    }

    private void setStirDuringEntireTest(String stirDuringEntireTest) {
        this.stirDuringEntireTest.set(stirDuringEntireTest);
    }

    public String getStandardDeviationFormula() {
        return standardDeviationFormula.get();
    }

    private void setStandardDeviationFormula(String standardDeviationFormula) {
        this.standardDeviationFormula.set(standardDeviationFormula);
    }

    /**
     * Returns the property object itself, so callers can bind to it or listen for changes;
     * getIdString gives the current value.
     */
    public SimpleIntegerProperty getId() {
        return id;
    }

    /**
     * Returns the current id as an Integer boxed from the property's int; no text conversion takes
     * place.
     */
    public Integer getIdString() {
        return id.get();
    }

    /**
     * The Integer is unboxed for the int property, so null throws NullPointerException.
     */
    public void setId(Integer id) {
        this.id.set(id);
    }

    /**
     * Exposes the observable property, while getDateString returns its current text;
     * getStandardName and getStandardNameString follow the same pattern.
     */
    public StringProperty getDate() {
        return date;
    }

    public String getDateString() {
        return date.get();
    }

    public void setDate(String date) {
        this.date.set(date);
    }

    public StringProperty getStandardName() {
        return standardName;
    }

    public String getStandardNameString() {
        return standardName.get();
    }

    public void setStandardName(String standardName) {
        this.standardName.set(standardName);
    }
}
