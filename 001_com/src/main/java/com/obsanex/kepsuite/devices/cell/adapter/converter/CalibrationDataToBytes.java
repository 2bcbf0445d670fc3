/*
 * Builds the byte block that CellManager.setCalibrationData writes starting at the calibration
 * register. It joins the address, the date bytes from DS1307Registers and the four calibration
 * values in that order, with each numeric value trimmed to four bytes.
 */
package com.obsanex.kepsuite.devices.cell.adapter.converter;

import com.obsanex.kepsuite.devices.cell.adapter.entity.AdjustmentData;
import com.obsanex.kepsuite.util.Converters;
import com.obsanex.kepsuite.util.DS1307Registers;
import com.obsanex.kepsuite.util.GeneralUtil;

import java.util.Calendar;

public class CalibrationDataToBytes {

    /**
     * The order matches the read offsets in BytesToCalibrationData; changing it would make a
     * written record decode into the wrong fields. After a successful write, CellManager also
     * switches the bus id to the address encoded first.
     */
    public static byte[] convert(AdjustmentData adjustmentData){

        byte[] address = Converters.trimLongToFourBytes(adjustmentData.getAddress());
        byte[] lastCalibrationDate = convertDate(adjustmentData.getLastCalibrationDate());
        byte[] calPoint1ADC = Converters.trimLongToFourBytes(adjustmentData.getCalPoint1ADC());
        byte[] calPoint1Voltage = Converters.trimLongToFourBytes(adjustmentData.getCalPoint1Voltage());
        byte[] calPoint2ADC = Converters.trimLongToFourBytes(adjustmentData.getCalPoint2ADC());
        byte[] calPoint2Voltage = Converters.trimLongToFourBytes(adjustmentData.getCalPoint2Voltage());

        byte[] resp = GeneralUtil.mergeArrays(
                address,
                lastCalibrationDate,
                calPoint1ADC,
                calPoint1Voltage,
                calPoint2ADC,
                calPoint2Voltage
        );
        return resp;
    }

    public static byte[] convertDate(Calendar date){
        DS1307Registers ds1307Registers = new DS1307Registers();
        ds1307Registers.setCalendar(date);
        return ds1307Registers.asByteArray();
    }
}
