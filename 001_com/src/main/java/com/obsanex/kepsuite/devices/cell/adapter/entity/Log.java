/*
 * Carries one calibration log entry: its date and two calibration points, each an ADC reading
 * paired with a voltage. It has the same fields as AdjustmentData without the address, and it is
 * likewise a mutable bean whose setters accept any value.
 */
package com.obsanex.kepsuite.devices.cell.adapter.entity;

import java.util.Calendar;

public class Log {
    /**
     * The Calendar is kept by reference, so changes the caller makes to it later also show up
     * here.
     */
    private Calendar calibrationDate;
    private long calPoint1ADC;
    private long calPoint1Voltage;
    private long calPoint2ADC;
    private long calPoint2Voltage;

    public Calendar getCalibrationDate() {
        return calibrationDate;
    }

    public void setCalibrationDate(Calendar calibrationDate) {
        this.calibrationDate = calibrationDate;
    }

    public long getCalPoint1ADC() {
        return calPoint1ADC;
    }

    public void setCalPoint1ADC(long calPoint1ADC) {
        this.calPoint1ADC = calPoint1ADC;
    }

    public long getCalPoint1Voltage() {
        return calPoint1Voltage;
    }

    public void setCalPoint1Voltage(long calPoint1Voltage) {
        this.calPoint1Voltage = calPoint1Voltage;
    }

    public long getCalPoint2ADC() {
        return calPoint2ADC;
    }

    public void setCalPoint2ADC(long calPoint2ADC) {
        this.calPoint2ADC = calPoint2ADC;
    }

    public long getCalPoint2Voltage() {
        return calPoint2Voltage;
    }

    public void setCalPoint2Voltage(long calPoint2Voltage) {
        this.calPoint2Voltage = calPoint2Voltage;
    }
    
}
