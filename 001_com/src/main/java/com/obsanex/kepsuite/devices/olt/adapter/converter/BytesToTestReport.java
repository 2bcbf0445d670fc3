/*
 * Decodes a stored test report from the device into a new TestReport, including a copy of the test
 * standard used. The block starts with a four-byte id, an eight-byte DS1307 date, a firmware
 * string, six breakdown voltages and a temperature. From offset 36 it holds the same fields, in
 * the same order and scales, as the standalone standard block read by BytesToStandard. convert
 * fills the report and its nested Standard in one pass through the per-field decoders, each
 * reading only its range from TestReportRestrictions. Only the date decoder catches errors; the
 * others throw on a buffer that is too short.
 */
package com.obsanex.kepsuite.devices.olt.adapter.converter;

import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;
import com.obsanex.kepsuite.devices.olt.adapter.entity.TestReport;
import com.obsanex.kepsuite.devices.olt.adapter.entity.TestReportRestrictions;
import com.obsanex.kepsuite.util.Converters;
import com.obsanex.kepsuite.util.DS1307Registers;

import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Конвертер байтов полученных от прибора в объект Отчёт.
 */
public class BytesToTestReport {
    /**
     * Used only by convertDate, which logs here and returns null instead of throwing.
     */
    private static final Logger logger = Logger.getLogger(BytesToTestReport.class.getName());

    /**
     * Преобразовать все данные.
     */
    public static TestReport convert(byte[] data) {
        TestReport report = new TestReport();
        // The nested Standard is filled in place through this reference. If getStandard returned
        // null, the first standard setter below would throw NullPointerException.
        Standard standard = report.getStandard();
        report.setId(convertId(data));
        report.setDate(convertDate(data));
        report.setFirmwareVersion(convertFirmwareVersion(data));
        // The six breakdown voltages go into indexes 0 to 5, in the order of their byte pairs from
        // 22:23 to 32:33.
        report.setMaxVoltage(0, convertMaxVoltage1(data));
        report.setMaxVoltage(1, convertMaxVoltage2(data));
        report.setMaxVoltage(2, convertMaxVoltage3(data));
        report.setMaxVoltage(3, convertMaxVoltage4(data));
        report.setMaxVoltage(4, convertMaxVoltage5(data));
        report.setMaxVoltage(5, convertMaxVoltage6(data));
        report.setTemperature(convertTemperature(data));
        // From here the Standard fields come from offsets 36:73, which are the standalone Standard
        // offsets 0:37 plus 36. For example, electrode shape is at 14:15 in BytesToStandard and at
        // 50:51 here.
        standard.setStandardTitle(convertStandardName(data));
        standard.setElectrodeShape(convertElectrodeShape(data));
        standard.setElectrodeGap(convertElectrodeGap(data));
        standard.setVoltageFrequency(convertVoltageFrequency(data));
        standard.setVoltageRiseRate(convertVoltageRiseRate(data));
        standard.setVoltageMaxValue(convertVoltageMaxValue(data));
        standard.setBreakdownsInTest(convertBreakdownsInTest(data));
        standard.setStirTimeBeforeTest(convertStirTimeBeforeTest(data));
        standard.setPauseTimeBeforeTest(convertPauseTimeBeforeTest(data));
        standard.setStirTimeBetweenBreakdowns(convertStirTimeBetweenBreakdowns(data));
        standard.setPauseTimeBetweenBreakdowns(convertPauseTimeBetweenBreakdowns(data));
        standard.setStirDuringEntireTest(convertStirDuringEntireTest(data));
        standard.setStandardDeviationFormula(convertStandardDeviationFormula(data));
        return report;
    }

    /**
     * Преобразование байтов в Long id (0:3).
     */
    public static Long convertId(byte[] data) {
        // Only the start offset TEST_ID_FB is defined. The other three id bytes are the next
        // consecutive positions, and the result is boxed to Long.
        return Converters.convertFourBytesToLong(data[TestReportRestrictions.TEST_ID_FB], data[TestReportRestrictions.TEST_ID_FB + 1], data[TestReportRestrictions.TEST_ID_FB + 2], data[TestReportRestrictions.TEST_ID_FB + 3]);
    }

    /**
     * Преобразование даты и времени теста (4:11)
     */
    public static Calendar convertDate(byte[] data) {
        Calendar c;
        try { // восемь байтов с календарем в формате регистров DS1307
            byte[] out = new byte[8];
            // Eight bytes from TEST_DATE_FB are copied into their own array because
            // DS1307Registers takes the register block alone. A short input makes arraycopy throw,
            // and the catch below maps that to null.
            System.arraycopy(data, TestReportRestrictions.TEST_DATE_FB, out, 0, out.length);
            DS1307Registers ds1307Registers = new DS1307Registers();
            ds1307Registers.setRegisters(out);
            c = ds1307Registers.getGregorianCalendar();
        } catch (Exception e) {
            // convert still builds the report when this fails, so the report's date can be null
            // and callers must allow for that.
            logger.error("Error while convert bytes to date of reportType.");
            c = null;
        }
        return c;
    }

    /**
     * Преобразование версии прошивки (12:21).
     */
    public static String convertFirmwareVersion(byte[] data) {
        // Fixed-width text, passed through trimSpaceChars like every other string field in these
        // converters.
        String firmwareVersion = Converters.convertSubByteArrayToString(data, TestReportRestrictions.FIRMWARE_VERSION_FB, TestReportRestrictions.FIRMWARE_VERSION_LB);
        return Converters.trimSpaceChars(firmwareVersion);
    }

    /**
     * Преобразование пробивного напряжения пробоя №1  (22:23).
     */
    public static double convertMaxVoltage1(byte[] data) {
        // Each breakdown voltage is held in tenths. Casting before dividing keeps the fraction, so
        // raw 352 gives 35.2 rather than 35.
        return (double) Converters.convertTwoBytesToInteger(data[TestReportRestrictions.MAX_VOLTAGE1_FB], data[TestReportRestrictions.MAX_VOLTAGE1_LB]) / 10;
    }

    /**
     * Преобразование пробивного напряжения пробоя №2  (24:25).
     */
    public static double convertMaxVoltage2(byte[] data) {
        return (double) Converters.convertTwoBytesToInteger(data[TestReportRestrictions.MAX_VOLTAGE2_FB], data[TestReportRestrictions.MAX_VOLTAGE2_LB]) / 10;
    }

    /**
     * Преобразование пробивного напряжения пробоя №3  (26:27).
     */
    public static double convertMaxVoltage3(byte[] data) {
        return (double) Converters.convertTwoBytesToInteger(data[TestReportRestrictions.MAX_VOLTAGE3_FB], data[TestReportRestrictions.MAX_VOLTAGE3_LB]) / 10;
    }

    /**
     * Преобразование пробивного напряжения пробоя №4  (28:29).
     */
    public static double convertMaxVoltage4(byte[] data) {
        return (double) Converters.convertTwoBytesToInteger(data[TestReportRestrictions.MAX_VOLTAGE4_FB], data[TestReportRestrictions.MAX_VOLTAGE4_LB]) / 10;
    }

    /**
     * Преобразование пробивного напряжения пробоя №5  (30:31).
     */
    public static double convertMaxVoltage5(byte[] data) {
        return (double) Converters.convertTwoBytesToInteger(data[TestReportRestrictions.MAX_VOLTAGE5_FB], data[TestReportRestrictions.MAX_VOLTAGE5_LB]) / 10;
    }

    /**
     * Преобразование пробивного напряжения пробоя №6  (32:33).
     */
    public static double convertMaxVoltage6(byte[] data) {
        return (double) Converters.convertTwoBytesToInteger(data[TestReportRestrictions.MAX_VOLTAGE6_FB], data[TestReportRestrictions.MAX_VOLTAGE6_LB]) / 10;
    }

    /**
     * Преобразование температуры (34:35).
     */
    public static double convertTemperature(byte[] data) {
        // Temperature uses the same tenths scale, so raw 235 gives 23.5.
        return (double) Converters.convertTwoBytesToInteger(data[TestReportRestrictions.TEMPERATURE_FB], data[TestReportRestrictions.TEMPERATURE_LB]) / 10;
    }

    /**
     * Преобразование названия стандарта (36:49).
     */
    public static String convertStandardName(byte[] data) {
        String standardName = Converters.convertSubByteArrayToString(data, TestReportRestrictions.STANDARD_NAME_FB, TestReportRestrictions.STANDARD_NAME_LB);
        return Converters.trimSpaceChars(standardName);
    }

    /**
     * Преобразование формы электрода (50:51).
     */
    public static int convertElectrodeShape(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[TestReportRestrictions.ELECTRODE_SHAPE_FB], data[TestReportRestrictions.ELECTRODE_SHAPE_LB]);
    }

    /**
     * Преобразование зазора электрода (52:53).
     */
    public static double convertElectrodeGap(byte[] data) {
        // Gap, frequency, rise rate and max value use the same scales as BytesToStandard:
        // hundredths, tenths, thousandths and hundredths. The same raw pair therefore gives the
        // same value in both converters; raw 250 is a 2.5 gap in each.
        return (double) Converters.convertTwoBytesToInteger(data[TestReportRestrictions.ELECTRODE_GAP_FB], data[TestReportRestrictions.ELECTRODE_GAP_LB]) / 100;
    }

    /**
     * Преобразование частоты напряжения (54:55).
     */
    public static double convertVoltageFrequency(byte[] data) {
        return (double) Converters.convertTwoBytesToInteger(data[TestReportRestrictions.VOLTAGE_FREQUENCY_FB], data[TestReportRestrictions.VOLTAGE_FREQUENCY_LB]) / 10;
    }

    /**
     * Преобразование скорости роста напряжения (56:57).
     */
    public static double convertVoltageRiseRate(byte[] data) {
        return (double) Converters.convertTwoBytesToInteger(data[TestReportRestrictions.VOLTAGE_RISE_RATE_FB], data[TestReportRestrictions.VOLTAGE_RISE_RATE_LB]) / 1000;
    }

    /**
     * Преобразование максимального напряжения (58:59).
     */
    public static double convertVoltageMaxValue(byte[] data) {
        return (double) Converters.convertTwoBytesToInteger(data[TestReportRestrictions.VOLTAGE_MAX_VALUE_FB], data[TestReportRestrictions.VOLTAGE_MAX_VALUE_LB]) / 100;
    }

    /**
     * Преобразование количества пробоев (60:61).
     */
    public static int convertBreakdownsInTest(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[TestReportRestrictions.BREAKDOWNS_IN_TESTS_FB], data[TestReportRestrictions.BREAKDOWNS_IN_TESTS_LB]);
    }

    /**
     * Преобразование времени перемешивания до теста (62:63).
     */
    public static int convertStirTimeBeforeTest(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[TestReportRestrictions.STIR_TIME_BEFORE_TEST_FB], data[TestReportRestrictions.STIR_TIME_BEFORE_TEST_LB]);
    }

    /**
     * Преобразование паузы до теста (64:65).
     */
    public static int convertPauseTimeBeforeTest(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[TestReportRestrictions.PAUSE_TIME_BEFORE_TEST_FB], data[TestReportRestrictions.PAUSE_TIME_BEFORE_TEST_LB]);
    }

    /**
     * Преобразование интервала перемешивания между пробоями (66:67).
     */
    public static int convertStirTimeBetweenBreakdowns(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[TestReportRestrictions.STIR_TIME_BETWEEN_BREAKDOWNS_FB], data[TestReportRestrictions.STIR_TIME_BETWEEN_BREAKDOWNS_LB]);
    }

    /**
     * Преобразование паузы между пробоями (68:69).
     */
    public static int convertPauseTimeBetweenBreakdowns(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[TestReportRestrictions.PAUSE_TIME_BETWEEN_BREAKDOWNS_FB], data[TestReportRestrictions.PAUSE_TIME_BETWEEN_BREAKDOWNS_LB]);
    }

    /**
     * Преобразование признака необходимости перемешивания во время теста (70).
     */
    public static boolean convertStirDuringEntireTest(byte[] data) {
        // Reads the single byte at offset 70, matching offset 34 of the standalone block. Byte 71
        // is skipped and the formula follows at 72.
        return Converters.convertByteToBoolean(data[TestReportRestrictions.STIR_DURING_ENTIRE_TESTS_FB]);
    }

    /**
     * Преобразование формулы стандартного отклонения (72:73).
     */
    public static int convertStandardDeviationFormula(byte[] data) {
        // This is the last field the report decodes. convert reads nothing past offset 73, so any
        // further bytes in data have no effect on the result.
        return Converters.convertTwoBytesToInteger(data[TestReportRestrictions.STANDARD_DEVIATION_FORMULA_FB], data[TestReportRestrictions.STANDARD_DEVIATION_FORMULA_LB]);
    }
}
