package com.obsanex.kepsuite.devices.olt.adapter.converter;

import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;
import com.obsanex.kepsuite.devices.olt.adapter.entity.TestReport;
import com.obsanex.kepsuite.util.Converters;
import com.obsanex.kepsuite.util.DS1307Registers;

import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Конвертер байтов полученных от прибора в объект Отчёт.
 */
public class BytesToTestReport {
    private static final Logger logger = Logger.getLogger(BytesToTestReport.class.getName());

    /**
     * Преобразовать все данные.
     */
    public static TestReport convert(byte[] data) {
        TestReport report = new TestReport();
        Standard standard = report.getStandard();
        report.setId(convertId(data));
        report.setDate(convertDate(data));
        report.setFirmwareVersion(convertFirmwareVersion(data));
        report.setMaxVoltage(0, convertMaxVoltage1(data));
        report.setMaxVoltage(1, convertMaxVoltage2(data));
        report.setMaxVoltage(2, convertMaxVoltage3(data));
        report.setMaxVoltage(3, convertMaxVoltage4(data));
        report.setMaxVoltage(4, convertMaxVoltage5(data));
        report.setMaxVoltage(5, convertMaxVoltage6(data));
        report.setTemperature(convertTemperature(data));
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
        return Converters.convertFourBytesToLong(data[0], data[1], data[2], data[3]);
    }

    /**
     * Преобразование даты и времени теста (4:11)
     */
    public static Calendar convertDate(byte[] data) {
        Calendar c;
        try { // восемь байтов с календарем в формате регистров DS1307
            byte[] out = new byte[8];
            System.arraycopy(data, 4, out, 0, out.length);
            DS1307Registers ds1307Registers = new DS1307Registers();
            ds1307Registers.setRegisters(out);
            c = ds1307Registers.getGregorianCalendar();
        } catch (Exception e) {
            logger.error("Error while convert bytes to date of reportType.");
            c = null;
        }
        return c;
    }

    /**
     * Преобразование версии прошивки (12:21).
     */
    public static String convertFirmwareVersion(byte[] data) {
        String firmwareVersion = Converters.convertSubByteArrayToString(data, 12, 21);
        return Converters.trimSpaceChars(firmwareVersion);
    }

    /**
     * Преобразование пробивного напряжения пробоя №1  (22:23).
     */
    public static double convertMaxVoltage1(byte[] data) {
        return (double) Converters.convertTwoBytesToInteger(data[22], data[23]) / 10;
    }

    /**
     * Преобразование пробивного напряжения пробоя №2  (24:25).
     */
    public static double convertMaxVoltage2(byte[] data) {
        return (double) Converters.convertTwoBytesToInteger(data[24], data[25]) / 10;
    }

    /**
     * Преобразование пробивного напряжения пробоя №3  (26:27).
     */
    public static double convertMaxVoltage3(byte[] data) {
        return (double) Converters.convertTwoBytesToInteger(data[26], data[27]) / 10;
    }

    /**
     * Преобразование пробивного напряжения пробоя №4  (28:29).
     */
    public static double convertMaxVoltage4(byte[] data) {
        return (double) Converters.convertTwoBytesToInteger(data[28], data[29]) / 10;
    }

    /**
     * Преобразование пробивного напряжения пробоя №5  (30:31).
     */
    public static double convertMaxVoltage5(byte[] data) {
        return (double) Converters.convertTwoBytesToInteger(data[30], data[31]) / 10;
    }

    /**
     * Преобразование пробивного напряжения пробоя №6  (32:33).
     */
    public static double convertMaxVoltage6(byte[] data) {
        return (double) Converters.convertTwoBytesToInteger(data[32], data[33]) / 10;
    }

    /**
     * Преобразование температуры (34:35).
     */
    public static double convertTemperature(byte[] data) {
        return (double) Converters.convertTwoBytesToInteger(data[34], data[35]) / 10;
    }

    /**
     * Преобразование названия стандарта (36:49).
     */
    public static String convertStandardName(byte[] data) {
        String standardName = Converters.convertSubByteArrayToString(data, 36, 49);
        return Converters.trimSpaceChars(standardName);
    }

    /**
     * Преобразование формы электрода (50:51).
     */
    public static int convertElectrodeShape(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[50], data[51]);
    }

    /**
     * Преобразование зазора электрода (52:53).
     */
    public static double convertElectrodeGap(byte[] data) {
        return (double) Converters.convertTwoBytesToInteger(data[52], data[53]) / 100;
    }

    /**
     * Преобразование частоты напряжения (54:55).
     */
    public static double convertVoltageFrequency(byte[] data) {
        return (double) Converters.convertTwoBytesToInteger(data[54], data[55]) / 10;
    }

    /**
     * Преобразование скорости роста напряжения (56:57).
     */
    public static double convertVoltageRiseRate(byte[] data) {
        return (double) Converters.convertTwoBytesToInteger(data[56], data[57]) / 1000;
    }

    /**
     * Преобразование максимального напряжения (58:59).
     */
    public static double convertVoltageMaxValue(byte[] data) {
        return (double) Converters.convertTwoBytesToInteger(data[58], data[59]) / 100;
    }

    /**
     * Преобразование количества пробоев (60:61).
     */
    public static int convertBreakdownsInTest(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[60], data[61]);
    }

    /**
     * Преобразование времени перемешивания до теста (62:63).
     */
    public static int convertStirTimeBeforeTest(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[62], data[63]);
    }

    /**
     * Преобразование паузы до теста (64:65).
     */
    public static int convertPauseTimeBeforeTest(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[64], data[65]);
    }

    /**
     * Преобразование интервала перемешивания между пробоями (66:67).
     */
    public static int convertStirTimeBetweenBreakdowns(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[66], data[67]);
    }

    /**
     * Преобразование паузы между пробоями (68:69).
     */
    public static int convertPauseTimeBetweenBreakdowns(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[68], data[69]);
    }

    /**
     * Преобразование признака необходимости перемешивания во время теста (70).
     */
    public static boolean convertStirDuringEntireTest(byte[] data) {
        return Converters.convertByteToBoolean(data[70]);
    }

    /**
     * Преобразование формулы стандартного отклонения (72:73).
     */
    public static int convertStandardDeviationFormula(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[72], data[73]);
    }
}
