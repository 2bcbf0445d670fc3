/*
 * Holds one raw measurement in integer form: voltage, crest factor, frequency, battery voltage and
 * ADC voltage. MeasurementDataTO.convertObject reads these values and turns them into display
 * strings, scaling some of them on the way, so the values stored here are the unscaled integers.
 */
package com.obsanex.kepsuite.devices.cell.adapter.entity;

public class MeasurementData {
    
    /**
     * Voltage is the only long field; the other four are int, and MeasurementDataTO setters take
     * the same types.
     */
    private long voltage;
    private int crestFactor;
    private int frequency;
    private int batteryVoltage;
    private int ADCVoltage;
    
    public long getVoltage() {
        return voltage;
    }

    public void setVoltage(long voltage) {
        this.voltage = voltage;
    }
    
    public int getCrestFactor() {
        return crestFactor;
    }

    public void setCrestFactor(int crestFactor) {
        this.crestFactor = crestFactor;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(int batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public int getADCVoltage() {
        return ADCVoltage;
    }

    public void setADCVoltage(int ADCVoltage) {
        this.ADCVoltage = ADCVoltage;
    }
    
    /**
     * Builds an instance with every field set to 0. Java numeric fields already default to 0, so
     * this returns the same values a bare constructor would.
     */
    public static MeasurementData getEmptyMeasurementData() {
        MeasurementData data = new MeasurementData();
        data.setVoltage(0);
        data.setCrestFactor(0);
        data.setFrequency(0);
        data.setBatteryVoltage(0);
        data.setADCVoltage(0);
        return data;
    }
}
