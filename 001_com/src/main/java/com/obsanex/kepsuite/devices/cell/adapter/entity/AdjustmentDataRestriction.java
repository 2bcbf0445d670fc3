/*
 * Fixed layout and limits for the adjustment block, which starts at 0x0020 and spans 14 units.
 * Field offsets are 0, 4, 12, 16, 20 and 24, and the date takes positions 4 through 11.
 */
package com.obsanex.kepsuite.devices.cell.adapter.entity;

public class AdjustmentDataRestriction {
    
    public static final int CALIBRATION_DATA_FR = 0x0020;
    public static final int CALIBRATION_DATA_REGS = 14;
    
    public static final int ADDRESS_FB = 0;
    public static final int CALIBRATION_DATE_FB = 4;
    public static final int CALIBRATION_DATE_LB = 11;
    public static final int CAL_POINT1_ADC_FB = 12;

    /**
     * Point 1 ADC tops out at 9999 and point 2 ADC starts at 10000, so any in-range point 2
     * reading lies above any in-range point 1 reading. The voltage limits meet the same way, at
     * 29999 and 30000.
     */
    public static final int CAL_POINT1_ADC_MIN = 1000;
    public static final int CAL_POINT1_ADC_MAX = 9999;
    public static final int CAL_POINT1_VOLTAGE_FB = 16;
    public static final int CAL_POINT1_VOLTAGE_MIN = 3000;
    public static final int CAL_POINT1_VOLTAGE_MAX = 29999;
    public static final int CAL_POINT2_ADC_FB = 20;
    public static final int CAL_POINT2_ADC_MIN = 10000;
    public static final int CAL_POINT2_ADC_MAX = 32767;
    public static final int CAL_POINT2_VOLTAGE_FB = 24;
    public static final int CAL_POINT2_VOLTAGE_MIN = 30000;
    public static final int CAL_POINT2_VOLTAGE_MAX = 120000;
}
