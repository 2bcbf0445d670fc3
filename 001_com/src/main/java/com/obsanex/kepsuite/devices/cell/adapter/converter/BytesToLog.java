/*
 * Decodes one log record that LogsManager.getLog reads into a Log. The record holds an eight-byte
 * date block at LogRestrictions.CALIBRATION_DATE_FB, decoded by DS1307Registers, and four
 * four-byte calibration values at offsets 8, 12, 16 and 20. There is no address, so these values
 * sit four bytes earlier than in BytesToCalibrationData.
 */
package com.obsanex.kepsuite.devices.cell.adapter.converter;

import com.obsanex.kepsuite.devices.cell.adapter.entity.Log;
import com.obsanex.kepsuite.devices.cell.adapter.entity.LogRestrictions;
import com.obsanex.kepsuite.util.Converters;
import com.obsanex.kepsuite.util.DS1307Registers;

import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Bytes to log converter.
 */
public class BytesToLog {

    private static final Logger logger = Logger.getLogger(BytesToLog.class.getName());

    /**
     * Converter of bytes to log object.
     * @param data bytes which need to parse.
     * @param log log object which wanna set data.
     */
    public static void convert(byte[] data, Log log){
        log.setCalibrationDate(convertCalibrationDate(data));
        log.setCalPoint1ADC(convertCalPoint1ADC(data));
        log.setCalPoint1Voltage(convertCalPoint1Voltage(data));
        log.setCalPoint2ADC(convertCalPoint2ADC(data));
        log.setCalPoint2Voltage(convertCalPoint2Voltage(data));
    }

    public static Calendar convertCalibrationDate(byte[] data){
        Calendar c;
        try {
            byte[] out = new byte[8];
            System.arraycopy(data, LogRestrictions.CALIBRATION_DATE_FB, out, 0,out.length);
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
        return Converters.convertFourBytesToLong(data[8], data[9], data[10], data[11]);
    }

    public static long convertCalPoint1Voltage(byte[] data){
        return Converters.convertFourBytesToLong(data[12], data[13], data[14], data[15]);
    }

    public static long convertCalPoint2ADC(byte[] data){
        return Converters.convertFourBytesToLong(data[16], data[17], data[18], data[19]);
    }

    public static long convertCalPoint2Voltage(byte[] data){
        return Converters.convertFourBytesToLong(data[20], data[21], data[22], data[23]);
    }

}
