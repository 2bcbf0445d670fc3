package com.obsanex.kepsuite.devices.lfg.adapter.converter;

import com.obsanex.kepsuite.devices.lfg.adapter.Entity.AdditionalData;
import com.obsanex.kepsuite.devices.lfg.adapter.Entity.AdditionalDataRestrictions;
import com.obsanex.kepsuite.util.DS1307Registers;

import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * AdditionalData converter.
 */
public class BytesToAdditionalData {

    private static final Logger logger = Logger.getLogger(BytesToAdditionalData.class.getName());

    /**
     * Fill additionalData fields from byte array.
     * @param data - array for parsing - some subarray of client read byte array.
     * @param additionalData - AdditionalData bean.
     */
    public static void convert(byte[] data, AdditionalData additionalData) {
        // Overwrites the current date and time, with null when the registers can not be parsed.
        additionalData.setCurrentDateAndTime(convertCurrentDateAndTime(data));
    }

    /**
     * Used to parse current date and time from the 8 registers starting at offset 2.
     * @param data - array with the date registers.
     * @return calendar, or null if the bytes can not be parsed.
     */
    public static Calendar convertCurrentDateAndTime(byte[] data) {
        Calendar c;
        try {
            byte[] out = new byte[8];
            // Copies exactly 8 register bytes from CURRENT_DATE_AND_TIME_FB. An array that is null
            // or too short throws here, and the method then returns null.
            System.arraycopy(data, AdditionalDataRestrictions.CURRENT_DATE_AND_TIME_FB, out, 0, out.length);
            DS1307Registers ds1307Registers = new DS1307Registers();
            ds1307Registers.setRegisters(out);
            c = ds1307Registers.getGregorianCalendar();
        } catch (Exception e) {
            logger.error("Error while convert bytes to current date and time.");
            c = null;
        }
        return c;
    }
}
