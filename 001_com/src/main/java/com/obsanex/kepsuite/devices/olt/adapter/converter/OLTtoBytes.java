/*
 * Encodes OLT fields into byte blocks that are written back to the device, using the layout
 * BytesToOLT reads. Service data is split in two. Part one holds model and full name, matching
 * read offsets 0:63. Part two holds serial number, nickname, last calibration date and calibration
 * interval, matching 64:117. Max voltage and current date are encoded separately. Each string goes
 * through ModbusHelper.appendCharForParity before convertStringToByteArray gets the field's
 * maximum char count. Dates go through DS1307Registers, and integers become two bytes.
 */
package com.obsanex.kepsuite.devices.olt.adapter.converter;

import com.obsanex.kepsuite.devices.olt.adapter.entity.OLT;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLTRestrictions;
import com.obsanex.kepsuite.util.Converters;
import com.obsanex.kepsuite.util.DS1307Registers;
import com.obsanex.kepsuite.util.GeneralUtil;
import com.obsanex.kepsuite.util.ModbusHelper;

import java.util.Calendar;

/**
 * Конвертер объекта OLT в байты.
 */
public class OLTtoBytes {
    /**
     * Преобразование первой части данных сервис меню (модель и полное имя).
     */
    public static byte[] convertServiceDataPartOne(OLT olt) {
        byte[] model = convertModelStringToBytes(olt.getModel());
        byte[] fullName = convertFullNameStringToBytes(olt.getFullName());
        // The merge order sets the byte layout: model first, then full name, matching offsets 0:19
        // and 20:63 decoded by BytesToOLT.
        byte[] resp = GeneralUtil.mergeArrays(model, fullName);
        return resp;
    }

    /**
     * Преобразование кода модели в байты (20 байт).
     */
    public static byte[] convertModelStringToBytes(String value) {
        return GeneralUtil.convertStringToByteArray(ModbusHelper.appendCharForParity(value), OLTRestrictions.NUMBER_OF_CHARS_IN_MODEL_MAX);
    }

    /**
     * Преобразование полного имени в байты (44 байта).
     */
    public static byte[] convertFullNameStringToBytes(String value) {
        return GeneralUtil.convertStringToByteArray(ModbusHelper.appendCharForParity(value), OLTRestrictions.NUMBER_OF_CHARS_IN_FULL_NAME_MAX);
    }

    /**
     * Преобразование серийного номера в байты (24 байта).
     */
    public static byte[] convertSerialNumberStringToBytes(String value) {
        return GeneralUtil.convertStringToByteArray(ModbusHelper.appendCharForParity(value), OLTRestrictions.NUMBER_OF_CHARS_IN_SERIAL_NUMBER_MAX);
    }

    /**
     * Преобразование второй части данных сервис меню.
     */
    public static byte[] convertServiceDataPartTwo(OLT olt) {
        byte[] serialNumber = convertSerialNumberStringToBytes(olt.getSerialNumber());
        byte[] nickname = convertNicknameStringToBytes(olt.getNickname());
        byte[] lastCalibrationDate = convertLastCalibrationDateToBytes(olt.getLastCalibrationDate());
        byte[] calibrationInterval = convertCalibrationIntervalToBytes(olt.getCalibrationInterval());
        // The argument order must match the read offsets: serial 64:87, nickname 88:107, date
        // 108:115, interval 116:117. Swapping two arguments would shift every later field on the
        // device.
        byte[] resp = GeneralUtil.mergeArrays(serialNumber, nickname, lastCalibrationDate, calibrationInterval);
        return resp;
    }

    /**
     * Преобразование имени пользователя(никнейма) в байты (20 байт).
     */
    public static byte[] convertNicknameStringToBytes(String value) {
        return GeneralUtil.convertStringToByteArray(ModbusHelper.appendCharForParity(value), OLTRestrictions.NUMBER_OF_CHARS_IN_NICKNAME_MAX);
    }

    /**
     * Преобразование даты последней калибровки в байты.
     */
    public static byte[] convertLastCalibrationDateToBytes(Calendar calendar) {
        DS1307Registers ds1307Registers = new DS1307Registers();
        // Uses the same DS1307 register encoding as convertCurrentDateToBytes. BytesToOLT reads
        // eight bytes back from this position.
        ds1307Registers.setCalendar(calendar);
        return ds1307Registers.asByteArray();
    }

    /**
     * Преобразование интервала калибровки в байты.
     */
    public static byte[] convertCalibrationIntervalToBytes(int value) {
        return Converters.trimIntegerToTwoBytes(value);
    }

    /**
     * Преобразование максимального тестового напряжения.
     */
    public static byte[] convertMaxVoltage(OLT olt) {
        // The OLT holds whole units while the device holds tenths. A max voltage of 100 is sent as
        // 1000, and BytesToOLT divides by 10 when reading it back.
        byte[] maxVoltage = convertMaxVoltageToBytes(olt.getMaxVoltage() * 10);
        return maxVoltage;
    }

    /**
     * Преобразование максимального тестового напряжения в байты.
     */
    public static byte[] convertMaxVoltageToBytes(int value) {
        return Converters.trimIntegerToTwoBytes(value);
    }

    /**
     * Преобразование текущей даты.
     */
    public static byte[] convertCurrentDate(OLT olt) {
        byte[] currentDate = convertCurrentDateToBytes(olt.getCurrentDate());
        return currentDate;
    }

    /**
     * Преобразование текущей даты в байты.
     */
    public static byte[] convertCurrentDateToBytes(Calendar calendar) {
        DS1307Registers ds1307Registers = new DS1307Registers();
        ds1307Registers.setCalendar(calendar);
        return ds1307Registers.asByteArray();
    }
}
