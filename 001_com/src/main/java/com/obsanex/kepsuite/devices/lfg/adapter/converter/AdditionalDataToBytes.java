package com.obsanex.kepsuite.devices.lfg.adapter.converter;

import com.obsanex.kepsuite.devices.lfg.adapter.Entity.AdditionalData;
import com.obsanex.kepsuite.util.DS1307Registers;
import com.obsanex.kepsuite.util.GeneralUtil;

import java.util.Calendar;

/**
 * Additional data converter.
 */
public class AdditionalDataToBytes {

    /**
     * Convert additional data to bytes array.
     * @param additionalData - additional data.
     * @return byte array with the current date and time registers.
     */
    public static byte[] convert(AdditionalData additionalData) {
        // Only the current date and time goes into this payload, so the result is just its DS1307
        // register bytes passed through mergeArrays.
        byte[] currentDateAndTime = convertDate(additionalData.getCurrentDateAndTime());
        byte[] resp = GeneralUtil.mergeArrays(currentDateAndTime);
        return resp;
    }

    /**
     * Create byte array from particular date.
     * @param date - particular date.
     * @return DS1307 register bytes.
     */
    public static byte[] convertDate(Calendar date) {
        // A new register set is made on each call, so no state carries over between conversions.
        DS1307Registers ds1307Registers = new DS1307Registers();
        ds1307Registers.setCalendar(date);
        return ds1307Registers.asByteArray();
    }
}
