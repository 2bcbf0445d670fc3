/*
 * Layout for the measurement block, 6 units from 0x002E. Voltage starts at offset 0, followed by
 * two-position slots for crest factor (4–5), frequency (6–7), battery voltage (8–9) and ADC
 * voltage (10–11).
 */
package com.obsanex.kepsuite.devices.cell.adapter.entity;

public class MeasurementDataRestriction {
    
    public static final int MEASUREMENT_DATA_FR = 0x002E;
    public static final int MEASUREMENT_DATA_REGS = 6;
    
    public static final int VOLTAGE_FB = 0;
    public static final int CREST_FACTOR_FB = 4;
    public static final int CREST_FACTOR_LB = 5;
    public static final int FREQUENCY_FB = 6;
    public static final int FREQUENCY_LB = 7;
    public static final int BATTERY_VOLTAGE_FB = 8;
    public static final int BATTERY_VOLTAGE_LB = 9;
    public static final int BATTERY_VOLTAGE_LOW = 3800;
    public static final int ADC_VOLTAGE_FB = 10;
    public static final int ADC_VOLTAGE_LB = 11;
    
    /**
     * The threshold is inclusive: 3800 counts as charged and 3799 does not.
     */
    public static boolean batteryIsCharged(int value) {
        if (value >= BATTERY_VOLTAGE_LOW) {
            return true;
        }
        return false;
    }
}
