/*
 * Builds a new Standard from a test-standard block read from the device. Each field is decoded
 * from a fixed byte range in StandardRestrictions. convert creates the object and fills it by
 * calling the public, independent per-field decoders, each reading only its own bytes. Physical
 * values are stored as scaled integers in byte pairs and become doubles here; StandardToBytes
 * applies the same factors in reverse. BytesToTestReport decodes the same field layout inside a
 * test report, shifted by 36 bytes.
 */
package com.obsanex.kepsuite.devices.olt.adapter.converter;

import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;
import com.obsanex.kepsuite.devices.olt.adapter.entity.StandardRestrictions;
import com.obsanex.kepsuite.util.Converters;

/**
 * Конвертер байтов полученных от прибора в объект Стандарт.
 */
public class BytesToStandard {
    /**
     * Преобразовать все данные.
     */
    public static Standard convert(byte[] data) {
        // Each call returns a fresh Standard owned by the caller. No decoder catches exceptions,
        // so a buffer shorter than the ranges read makes convert throw before it returns.
        Standard standard = new Standard();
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
        return standard;
    }

    /**
     * Преобразование имени стандарта (0:13).
     */
    public static String convertStandardName(byte[] data) {
        String standardName = Converters.convertSubByteArrayToString(data, StandardRestrictions.STANDARD_NAME_FB, StandardRestrictions.STANDARD_NAME_LB);
        return Converters.trimSpaceChars(standardName);
    }

    /**
     * Преобразование формы электрода (14:15).
     */
    public static int convertElectrodeShape(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[StandardRestrictions.ELECTRODE_SHAPE_FB], data[StandardRestrictions.ELECTRODE_SHAPE_LB]);
    }

    /**
     * Преобразование зазора электрода (16:17).
     */
    public static double convertElectrodeGap(byte[] data) {
        // The cast happens before the division, so hundredths are kept: raw 250 gives 2.5, where
        // integer division would give 2.
        return (double) Converters.convertTwoBytesToInteger(data[StandardRestrictions.ELECTRODE_GAP_FB], data[StandardRestrictions.ELECTRODE_GAP_LB]) / 100;
    }

    /**
     * Преобразование частоты напряжения (18:19).
     */
    public static double convertVoltageFrequency(byte[] data) {
        double frequency = Converters.convertTwoBytesToInteger(data[StandardRestrictions.VOLTAGE_FREQUENCY_FB], data[StandardRestrictions.VOLTAGE_FREQUENCY_LB]);
        // Frequency is held in tenths: raw 500 becomes 50.0, and StandardToBytes multiplies by 10
        // to get 500 back.
        frequency = frequency / 10;
        return frequency;
    }

    /**
     * Преобразование скорости роста напряжения (20:21).
     */
    public static double convertVoltageRiseRate(byte[] data) {
        // Rise rate is held in thousandths: raw 2000 becomes 2.0 and raw 1500 becomes 1.5.
        return (double) Converters.convertTwoBytesToInteger(data[StandardRestrictions.VOLTAGE_RISE_RATE_FB], data[StandardRestrictions.VOLTAGE_RISE_RATE_LB]) / 1000;
    }

    /**
     * Преобразование макс значения напряжения (22:23).
     */
    public static double convertVoltageMaxValue(byte[] data) {
        double maxValue = Converters.convertTwoBytesToInteger(data[StandardRestrictions.VOLTAGE_MAX_VALUE_FB], data[StandardRestrictions.VOLTAGE_MAX_VALUE_LB]);
        // Max value uses hundredths like the electrode gap, so raw 4000 gives 40.0.
        maxValue = maxValue / 100;
        return maxValue;
    }

    /**
     * Преобразование кол-ва отказов в тесте (24:25).
     */
    public static int convertBreakdownsInTest(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[StandardRestrictions.BREAKDOWNS_IN_TEST_FB], data[StandardRestrictions.BREAKDOWNS_IN_TEST_LB]);
    }

    /**
     * Преобразование времени перемешивания до теста (26:27).
     */
    public static int convertStirTimeBeforeTest(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[StandardRestrictions.STIR_TIME_BEFORE_TEST_FB], data[StandardRestrictions.STIR_TIME_BEFORE_TEST_LB]);
    }

    /**
     * Преобразование времени паузы до теста (28:29).
     */
    public static int convertPauseTimeBeforeTest(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[StandardRestrictions.PAUSE_TIME_BEFORE_TEST_FB], data[StandardRestrictions.PAUSE_TIME_BEFORE_TEST_LB]);
    }

    /**
     * Преобразование интервала перемешивания между отказами (30:31).
     */
    public static int convertStirTimeBetweenBreakdowns(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[StandardRestrictions.STIR_TIME_BETWEEN_BREAKDOWNS_FB], data[StandardRestrictions.STIR_TIME_BETWEEN_BREAKDOWNS_LB]);
    }

    /**
     * Преобразование интервала паузы между отказами (32:33).
     */
    public static int convertPauseTimeBetweenBreakdowns(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[StandardRestrictions.PAUSE_TIME_BETWEEN_BREAKDOWNS_FB], data[StandardRestrictions.PAUSE_TIME_BETWEEN_BREAKDOWNS_LB]);
    }

    /**
     * Преобразование статуса необходимости перемешивания во время теста (34).
     */
    public static boolean convertStirDuringEntireTest(byte[] data) {
        // The flag is read from the single byte at offset 34 and byte 35 is not read.
        // StandardToBytes writes the flag as two bytes over 34:35, so the next field still starts
        // at 36.
        return Converters.convertByteToBoolean(data[StandardRestrictions.STIR_DURING_ENTIRE_TESTS_FB]);
    }

    /**
     * Преобразование формулы стандартного отклонения (36:37).
     */
    public static int convertStandardDeviationFormula(byte[] data) {
        // No scaling is applied here; the raw two-byte code is returned as is.
        return Converters.convertTwoBytesToInteger(data[StandardRestrictions.STANDARD_DEVIATION_FORMULA_FB], data[StandardRestrictions.STANDARD_DEVIATION_FORMULA_LB]);
    }
}
