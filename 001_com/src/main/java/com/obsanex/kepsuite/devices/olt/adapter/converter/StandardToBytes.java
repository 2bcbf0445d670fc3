package com.obsanex.kepsuite.devices.olt.adapter.converter;

import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;
import com.obsanex.kepsuite.devices.olt.adapter.entity.StandardRestrictions;
import com.obsanex.kepsuite.util.Converters;
import com.obsanex.kepsuite.util.GeneralUtil;

/**
 * Конвертер Стандарта в байты.
 */
public class StandardToBytes {
    /**
     * Преобразовать все данные.
     */
    public static byte[] convert(Standard standard) {
        // The fields are appended one after another from an empty array, so the call order alone
        // fixes each byte offset. It must stay in step with BytesToStandard. Unlike the OLT
        // strings, the name is not passed through appendCharForParity.
        byte[] data = new byte[0];
        data = GeneralUtil.mergeArrays(data, convertStandardName(standard));
        data = GeneralUtil.mergeArrays(data, convertElectrodeShape(standard));
        data = GeneralUtil.mergeArrays(data, convertElectrodeGap(standard));
        data = GeneralUtil.mergeArrays(data, convertVoltageFrequency(standard));
        data = GeneralUtil.mergeArrays(data, convertVoltageRiseRate(standard));
        data = GeneralUtil.mergeArrays(data, convertVoltageMaxValue(standard));
        data = GeneralUtil.mergeArrays(data, convertBreakdownsInTest(standard));
        data = GeneralUtil.mergeArrays(data, convertStirTimeBeforeTest(standard));
        data = GeneralUtil.mergeArrays(data, convertPauseTimeBeforeTest(standard));
        data = GeneralUtil.mergeArrays(data, convertStirTimeBetweenBreakdowns(standard));
        data = GeneralUtil.mergeArrays(data, convertPauseTimeBetweenBreakdowns(standard));
        data = GeneralUtil.mergeArrays(data, convertIsStirDuringEntireTest(standard));
        data = GeneralUtil.mergeArrays(data, convertStandardDeviationFormula(standard));
        return data;
    }

    /**
     * Преобразование имени стандарта в байты (0:13).
     */
    public static byte[] convertStandardName(Standard standard) {
        // The length is set by NUMBER_OF_CHARS_IN_STANDARD_NAME_MAX, so the numeric fields that
        // follow start at a fixed offset.
        return GeneralUtil.convertStringToByteArray(standard.getStandardTitle(), StandardRestrictions.NUMBER_OF_CHARS_IN_STANDARD_NAME_MAX);
    }

    /**
     * Преобразование формы электрода в байты (14:15).
     */
    public static byte[] convertElectrodeShape(Standard standard) {
        return Converters.trimIntegerToTwoBytes(standard.getElectrodeShape());
    }

    /**
     * Преобразование зазора электрода в байты (16:17).
     */
    public static byte[] convertElectrodeGap(Standard standard) {
        // This reverses the divide by 100 on read: gap 2.5 is sent as 250. The int cast drops
        // anything finer than a hundredth.
        return Converters.trimIntegerToTwoBytes((int) (standard.getElectrodeGap() * 100.0));
    }

    /**
     * Преобразование частоты напряжения в байты (18:19).
     */
    public static byte[] convertVoltageFrequency(Standard standard) {
        // Frequency goes out in tenths: 50.0 is sent as 500.
        return Converters.trimIntegerToTwoBytes((int) (standard.getVoltageFrequency() * 10.0));
    }

    /**
     * Преобразование скорости роста напряжения в байты (20:21).
     */
    public static byte[] convertVoltageRiseRate(Standard standard) {
        // Rise rate goes out in thousandths: 2.5 is sent as 2500.
        return Converters.trimIntegerToTwoBytes((int) (standard.getVoltageRiseRate() * 1000.0));
    }

    /**
     * Преобразование макс значения напряжения в байты (22:23).
     */
    public static byte[] convertVoltageMaxValue(Standard standard) {
        // Max value goes out in hundredths: 35.5 is sent as 3550.
        return Converters.trimIntegerToTwoBytes((int) (standard.getVoltageMaxValue() * 100.0));
    }

    /**
     * Преобразование кол-ва отказов в тесте в байты (24:25).
     */
    public static byte[] convertBreakdownsInTest(Standard standard) {
        return Converters.trimIntegerToTwoBytes(standard.getBreakdownsInTest());
    }

    /**
     * Преобразование времени перемешивания до теста в байты (26:27).
     */
    public static byte[] convertStirTimeBeforeTest(Standard standard) {
        return Converters.trimIntegerToTwoBytes(standard.getStirTimeBeforeTest());
    }

    /**
     * Преобразование времени паузы до теста в байты (28:29).
     */
    public static byte[] convertPauseTimeBeforeTest(Standard standard) {
        return Converters.trimIntegerToTwoBytes(standard.getPauseTimeBeforeTest());
    }

    /**
     * Преобразование интервала перемешивания между отказами в байты (30:31).
     */
    public static byte[] convertStirTimeBetweenBreakdowns(Standard standard) {
        return Converters.trimIntegerToTwoBytes(standard.getStirTimeBetweenBreakdowns());
    }

    /**
     * Преобразование интервала паузы между отказами в байты (32:33).
     */
    public static byte[] convertPauseTimeBetweenBreakdowns(Standard standard) {
        return Converters.trimIntegerToTwoBytes(standard.getPauseTimeBetweenBreakdowns());
    }

    /**
     * Преобразование статуса необходимости перемешивания во время теста в байты (34:35).
     */
    public static byte[] convertIsStirDuringEntireTest(Standard standard) {
        // The flag takes two bytes so that the formula lands at 36:37. Readers inspect only the
        // first of the two.
        return Converters.convertBooleanToTwoBytes(standard.isStirDuringEntireTest());
    }

    /**
     * Преобразование формулы стандартного отклонения в байты (36:37).
     */
    public static byte[] convertStandardDeviationFormula(Standard standard) {
        return Converters.trimIntegerToTwoBytes(standard.getStandardDeviationFormula());
    }
}
