/*
 * Layout of the log area: 85 entries of 12 units each starting at 0x0400, or 1020 units in all.
 * Within an entry, the date takes positions 0 to 7 and the four point values start at 8, 12, 16
 * and 20.
 */
package com.obsanex.kepsuite.devices.cell.adapter.entity;

public class LogRestrictions {
    public static final int LOG_FR = 0x0400;
    public static final int LOG_REGS = 12;
    public static final int LOGS = 85;
    
    public static final int CALIBRATION_DATE_FB = 0;
    public static final int CALIBRATION_DATE_LB = 7;
    public static final int CAL_POINT1_ADC_FB = 8;
    public static final int CAL_POINT1_VOLTAGE_FB = 12;
    public static final int CAL_POINT2_ADC_FB = 16;
    public static final int CAL_POINT2_VOLTAGE_FB = 20;
}
