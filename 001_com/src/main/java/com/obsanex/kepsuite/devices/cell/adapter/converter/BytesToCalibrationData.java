/*
 * Decodes the calibration register block that CellManager.getCalibrationData reads into an
 * AdjustmentData. The block holds a four-byte address at offset 0, an eight-byte date block at
 * CALIBRATION_DATE_FB decoded by DS1307Registers, and four four-byte calibration values at offsets
 * 12, 16, 20 and 24. CalibrationDataToBytes writes the same fields in the same order.
 */
package com.obsanex.kepsuite.devices.cell.adapter.converter;

import com.obsanex.kepsuite.devices.cell.adapter.entity.AdjustmentData;
import com.obsanex.kepsuite.devices.cell.adapter.entity.AdjustmentDataRestriction;
import com.obsanex.kepsuite.util.Converters;
import com.obsanex.kepsuite.util.DS1307Registers;

import java.util.Calendar;

import org.apache.log4j.Logger;

public class BytesToCalibrationData {

    private static final Logger logger = Logger.getLogger(BytesToCalibrationData.class.getName());

    /**
     * The setters run in field order, so if a later read throws on a short array, the earlier
     * fields of adjustmentData are already overwritten. An array under 28 bytes fails this way,
     * because only the date read catches its errors.
     */
    public static void convert(byte[] data, AdjustmentData adjustmentData){
        adjustmentData.setAddress(convertAddress(data));
        adjustmentData.setLastCalibrationDate(convertLastCalibrationDate(data));
        adjustmentData.setCalPoint1ADC(convertCalPoint1ADC(data));
        adjustmentData.setCalPoint1Voltage(convertCalPoint1Voltage(data));
        adjustmentData.setCalPoint2ADC(convertCalPoint2ADC(data));
        adjustmentData.setCalPoint2Voltage(convertCalPoint2Voltage(data));
    }

    public static long convertAddress(byte[] data){
        return Converters.convertFourBytesToLong(data[0], data[1], data[2], data[3]);
    }

    public static Calendar convertLastCalibrationDate(byte[] data){
        Calendar c;
        // Any failure in copying or decoding the date, such as data too short to hold eight bytes
        // past CALIBRATION_DATE_FB, is logged and gives a null date instead of stopping the
        // conversion.
        try {
            byte[] out = new byte[8];
            System.arraycopy(data, AdjustmentDataRestriction.CALIBRATION_DATE_FB, out, 0,out.length);
            DS1307Registers ds1307Registers = new DS1307Registers();
            ds1307Registers.setRegisters(out);
            c = ds1307Registers.getGregorianCalendar();
        } catch (Exception e) {
            logger.error("Error while convert bytes to calibration date.");
            c = null;
        }
        return c;
    }

    public static long convertCalPoint1ADC(byte[] data){
        return Converters.convertFourBytesToLong(data[12], data[13], data[14], data[15]);
    }

    public static long convertCalPoint1Voltage(byte[] data){
        return Converters.convertFourBytesToLong(data[16], data[17], data[18], data[19]);
    }

    public static long convertCalPoint2ADC(byte[] data){
        return Converters.convertFourBytesToLong(data[20], data[21], data[22], data[23]);
    }

    public static long convertCalPoint2Voltage(byte[] data){
        return Converters.convertFourBytesToLong(data[24], data[25], data[26], data[27]);
    }
}
