/*
 * Decodes a memory block read from the instrument into an existing OLT object. Each field comes
 * from a fixed byte range given in OLTRestrictions. convertFullDevice runs every field decoder in
 * turn and stores each result through an OLT setter. Each decoder is public and reads only its own
 * range, so it can also be called alone. Text is cut from the buffer and trimmed, numbers come
 * from byte pairs, and both dates are rebuilt from eight DS1307 register bytes.
 */
package com.obsanex.kepsuite.devices.olt.adapter.converter;

import com.obsanex.kepsuite.devices.olt.adapter.entity.OLT;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLTRestrictions;
import com.obsanex.kepsuite.util.Converters;
import com.obsanex.kepsuite.util.DS1307Registers;

import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Конвертер байтов полученных от прибора в объект OLT.
 */
public class BytesToOLT {
    /**
     * Used by the two date decoders, which log here and return null instead of throwing.
     */
    private static final Logger logger = Logger.getLogger(BytesToOLT.class.getName());

    /**
     * Преобразовать все данные.
     */
    public static void convertFullDevice(byte[] data, OLT olt) {
        // The olt object is updated one field at a time. If a later decoder throws, for example on
        // a buffer shorter than the ranges it reads, the fields set before it keep their new
        // values.
        olt.setModel(convertModel(data));
        olt.setFullName(convertFullName(data));
        olt.setSerialNumber(convertSerialNumber(data));
        olt.setNickname(convertNickname(data));
        // Both date decoders return null on failure, so either date may be stored as null while
        // the other fields are filled.
        olt.setLastCalibrationDate(convertCalibrationDate(data));
        olt.setCalibrationInterval(convertCalibrationInterval(data));
        olt.setMaxVoltage(convertMaxTestVoltage(data));
        olt.setCurrentDate(convertCurrentDate(data));
        olt.setReportsInMemory(convertReportsInMemory(data));
        olt.setLastReportId(convertLastReportId(data));
    }

    /**
     * Преобразование модели (0:19).
     */
    public static String convertModel(byte[] data) {
        // All four text decoders cut a fixed-width range and pass it through trimSpaceChars. A
        // field's position and width live only in its FB/LB constants.
        String model = Converters.convertSubByteArrayToString(data, OLTRestrictions.MODEL_FB, OLTRestrictions.MODEL_LB);
        return Converters.trimSpaceChars(model);
    }

    /**
     * Преобразование заводского имени (20:63).
     */
    public static String convertFullName(byte[] data) {
        String fullName = Converters.convertSubByteArrayToString(data, OLTRestrictions.FULL_NAME_FB, OLTRestrictions.FULL_NAME_LB);
        return Converters.trimSpaceChars(fullName);
    }

    /**
     * Преобразование серийного номера (64:87).
     */
    public static String convertSerialNumber(byte[] data) {
        String serialNumber = Converters.convertSubByteArrayToString(data, OLTRestrictions.SERIAL_NUMBER_FB, OLTRestrictions.SERIAL_NUMBER_LB);
        return Converters.trimSpaceChars(serialNumber);
    }

    /**
     * Преобразование никнейма (88:107).
     */
    public static String convertNickname(byte[] data) {
        String nickName = Converters.convertSubByteArrayToString(data, OLTRestrictions.NICKNAME_FB, OLTRestrictions.NICKNAME_LB);
        return Converters.trimSpaceChars(nickName);
    }

    /**
     * Преобразование даты последней калибровки (108:115).
     */
    public static Calendar convertCalibrationDate(byte[] data) {
        Calendar c;
        try { // восемь байтов с календарем в формате регистров DS1307
            byte[] out = new byte[8];
            // Copies exactly eight bytes from LAST_CALIBRATION_DATE_FB. A short buffer makes
            // arraycopy throw, and the catch below turns that into null, as it does any exception
            // from DS1307Registers.
            System.arraycopy(data, OLTRestrictions.LAST_CALIBRATION_DATE_FB, out, 0, out.length);
            DS1307Registers ds1307Registers = new DS1307Registers();
            ds1307Registers.setRegisters(out);
            c = ds1307Registers.getGregorianCalendar();
        } catch (Exception e) {
            logger.error("Error while convert bytes to calibration date.");
            c = null;
        }
        return c;
    }

    /**
     * Преобразование интервала до следующей калибровки (116:117).
     */
    public static int convertCalibrationInterval(byte[] data) {
        // The two-byte decoders have no try block, so a short buffer throws out of this method and
        // out of convertFullDevice.
        return Converters.convertTwoBytesToInteger(data[OLTRestrictions.CALIBRATION_INTERVAL_FB], data[OLTRestrictions.CALIBRATION_INTERVAL_LB]);
    }

    /**
     * Преобразование максимального тестового напряжения (118:119).
     */
    public static int convertMaxTestVoltage(byte[] data) {
        int voltage = Converters.convertTwoBytesToInteger(data[OLTRestrictions.MAX_TEST_VOLTAGE_FB], data[OLTRestrictions.MAX_TEST_VOLTAGE_LB]);
        // Integer division drops the last digit, so raw 1005 gives 100.
        // OLTtoBytes.convertMaxVoltage multiplies by 10 again, writing 100 back as 1000.
        voltage = voltage / 10;
        return voltage;
    }

    /**
     * Преобразование текущей даты (120:127).
     */
    public static Calendar convertCurrentDate(byte[] data) {
        Calendar c;
        try { // восемь байтов с календарем в формате регистров DS1307
            byte[] out = new byte[8];
            System.arraycopy(data, OLTRestrictions.CURRENT_DATE_FB, out, 0, out.length);
            DS1307Registers ds1307Registers = new DS1307Registers();
            ds1307Registers.setRegisters(out);
            c = ds1307Registers.getGregorianCalendar();
        } catch (Exception e) {
            logger.error("Error while convert bytes to current date.");
            c = null;
        }
        return c;
    }

    /**
     * Преобразование количества сохранённых отчётов (128:129).
     */
    public static int convertReportsInMemory(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[OLTRestrictions.REPORTS_IN_MEMORY_FB], data[OLTRestrictions.REPORTS_IN_MEMORY_LB]);
    }

    /**
     * Преобразование идентификатора последнего созданного отчёта (130:131).
     */
    public static int convertLastReportId(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[OLTRestrictions.LAST_REPORT_ID_FB], data[OLTRestrictions.LAST_REPORT_ID_LB]);
    }
}
