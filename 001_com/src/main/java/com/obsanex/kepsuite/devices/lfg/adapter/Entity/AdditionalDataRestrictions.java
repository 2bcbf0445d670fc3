/*
 * Register and byte positions for the additional-data block. It is read from register 0x20 with a
 * count of 0x1E, and its date-and-time field starts at register 0x21.
 */
package com.obsanex.kepsuite.devices.lfg.adapter.Entity;

public class AdditionalDataRestrictions {
    public static final int ADDITIONAL_DATA_FR = 0x20;

    public static final int ADDITIONAL_DATA_REGS = 0x1E;
    public static final int CURRENT_DATE_AND_TIME_REGS = 0x04;

    public static final int CURRENT_DATE_AND_TIME_FB = 0x02;
    public static final int CURRENT_DATE_AND_TIME_LB = 0x09;
    public static final int CURRENT_DATE_AND_TIME_FR = 0x21;
}
