package com.obsanex.kepsuite.devices.olt.adapter.converter;

import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;
import com.obsanex.kepsuite.util.Converters;

/**
 * Конвертер байтов полученных от прибора в объект Стандарт.
 */
public class BytesToStandard {
    /**
     * Преобразовать все данные.
     */
    public static Standard convert(byte[] data) {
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
        String standardName = Converters.convertSubByteArrayToString(data, 0, 13);
        return Converters.trimSpaceChars(standardName);
    }

    /**
     * Преобразование формы электрода (14:15).
     */
    public static int convertElectrodeShape(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[14], data[15]);
    }

    /**
     * Преобразование зазора электрода (16:17).
     */
    public static double convertElectrodeGap(byte[] data) {
        return (double) Converters.convertTwoBytesToInteger(data[16], data[17]) / 100;
    }

    /**
     * Преобразование частоты напряжения (18:19).
     */
    public static double convertVoltageFrequency(byte[] data) {
        double frequency = Converters.convertTwoBytesToInteger(data[18], data[19]);
        frequency = frequency / 10;
        return frequency;
    }

    /**
     * Преобразование скорости роста напряжения (20:21).
     */
    public static double convertVoltageRiseRate(byte[] data) {
        return (double) Converters.convertTwoBytesToInteger(data[20], data[21]) / 1000;
    }

    /**
     * Преобразование макс значения напряжения (22:23).
     */
    public static double convertVoltageMaxValue(byte[] data) {
        double maxValue = Converters.convertTwoBytesToInteger(data[22], data[23]);
        maxValue = maxValue / 100;
        return maxValue;
    }

    /**
     * Преобразование кол-ва отказов в тесте (24:25).
     */
    public static int convertBreakdownsInTest(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[24], data[25]);
    }

    /**
     * Преобразование времени перемешивания до теста (26:27).
     */
    public static int convertStirTimeBeforeTest(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[26], data[27]);
    }

    /**
     * Преобразование времени паузы до теста (28:29).
     */
    public static int convertPauseTimeBeforeTest(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[28], data[29]);
    }

    /**
     * Преобразование интервала перемешивания между отказами (30:31).
     */
    public static int convertStirTimeBetweenBreakdowns(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[30], data[31]);
    }

    /**
     * Преобразование интервала паузы между отказами (32:33).
     */
    public static int convertPauseTimeBetweenBreakdowns(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[32], data[33]);
    }

    /**
     * Преобразование статуса необходимости перемешивания во время теста (34).
     */
    public static boolean convertStirDuringEntireTest(byte[] data) {
        return Converters.convertByteToBoolean(data[34]);
    }

    /**
     * Преобразование формулы стандартного отклонения (36:37).
     */
    public static int convertStandardDeviationFormula(byte[] data) {
        return Converters.convertTwoBytesToInteger(data[36], data[37]);
    }
}
