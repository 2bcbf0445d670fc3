/*
 * Serialises a TestReport and its Standard into one byte array. convert calls the per-field
 * helpers in a fixed sequence and merges each result onto the growing array with
 * GeneralUtil.mergeArrays. The report's own values come first: id, date, firmware version, one
 * entry per max voltage, then temperature. The standard's thirteen settings follow. Every helper
 * is static and keeps no state, so any of them can also be called alone to build a single field.
 * Each double value becomes an integer by multiplying by a fixed scale and truncating toward zero
 * before it is handed to Converters.
 */
package com.obsanex.kepsuite.devices.olt.adapter.converter;

import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;
import com.obsanex.kepsuite.devices.olt.adapter.entity.StandardRestrictions;
import com.obsanex.kepsuite.devices.olt.adapter.entity.TestReport;
import com.obsanex.kepsuite.util.Converters;
import com.obsanex.kepsuite.util.DS1307Registers;
import com.obsanex.kepsuite.util.GeneralUtil;

public class TestReportToBytes {

    /**
     * The sequence of merges is the field order of the result, so reordering, adding or dropping a
     * call shifts every field after it. The data starts as an empty array so the first merge has a
     * non-null array to merge onto.
     */
    public static byte[] convert(TestReport report) {
        byte[] data = new byte[0];
        // The standard is read once and must be non-null, since every standard helper below calls
        // its getters.
        Standard standard = report.getStandard();

        data = GeneralUtil.mergeArrays(data, convertId(report));
        data = GeneralUtil.mergeArrays(data, convertDate(report));
        data = GeneralUtil.mergeArrays(data, convertFirmwareVersion(report));
        // Adds one converted entry per value, in list order. No count is written here, so the
        // number of entries follows only from the list length: three voltages add three entries.
        for (double maxVoltage : report.getMaxVoltages()) {
            data = GeneralUtil.mergeArrays(data, convertMaxVoltage(maxVoltage));
        }
        data = GeneralUtil.mergeArrays(data, convertTemperature(report));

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
        data = GeneralUtil.mergeArrays(data, convertIsStirDuringTest(standard));
        data = GeneralUtil.mergeArrays(data, convertStandardDeviationFormula(standard));

        return data;
    }

    public static byte[] convertId(TestReport report) {
        return Converters.trimLongToFourBytes(report.getId());
    }

    public static byte[] convertDate(TestReport report) {
        // A fresh DS1307Registers is built on each call, so no register state carries over between
        // reports. The calendar must be set before asByteArray reads it.
        DS1307Registers ds1307Registers = new DS1307Registers();
        ds1307Registers.setCalendar(report.getDate());

        return ds1307Registers.asByteArray();
    }

    public static byte[] convertFirmwareVersion(TestReport report) {
        return GeneralUtil.convertStringToByteArray(report.getFirmwareVersion(), 10);
    }

    /**
     * Scales to tenths and truncates toward zero: 45.67 gives 456.7 and then 456, and -3.25 gives
     * -32.5 and then -32.
     */
    public static byte[] convertMaxVoltage(double maxVoltage) {

        return Converters.trimIntegerToTwoBytes((int) (maxVoltage * 10));
    }

    public static byte[] convertTemperature(TestReport report) {
        // Uses the same tenths scaling as convertMaxVoltage, so 23.48 becomes 234.
        return Converters.trimIntegerToTwoBytes( (int) (report.getTemperature() * 10) );
    }

    public static byte[] convertStandardName(Standard standard) {
        // The length bound comes from StandardRestrictions rather than a literal, unlike the
        // firmware version's 10.
        return GeneralUtil.convertStringToByteArray(standard.getStandardTitle(), StandardRestrictions.NUMBER_OF_CHARS_IN_STANDARD_NAME_MAX);
    }

    public static byte[] convertElectrodeShape(Standard standard) {
        return Converters.trimIntegerToTwoBytes(standard.getElectrodeShape());
    }

    public static byte[] convertElectrodeGap(Standard standard) {
        // Scales to hundredths, so a gap of 2.5 becomes 250.
        return Converters.trimIntegerToTwoBytes((int) (standard.getElectrodeGap() * 100));
    }

    public static byte[] convertVoltageFrequency(Standard standard) {
        // Scales to tenths, so 50 becomes 500.
        return Converters.trimIntegerToTwoBytes((int) (standard.getVoltageFrequency() * 10));
    }

    public static byte[] convertVoltageRiseRate(Standard standard) {
        // Scales to thousandths, so a rise rate of 0.5 becomes 500 and any rate below 0.001
        // truncates to 0.
        return Converters.trimIntegerToTwoBytes((int)(standard.getVoltageRiseRate() * 1000));
    }

    public static byte[] convertVoltageMaxValue(Standard standard) {
        // Scales to hundredths, so 10 becomes 1000.
        return Converters.trimIntegerToTwoBytes((int)(standard.getVoltageMaxValue() * 100));
    }

    public static byte[] convertBreakdownsInTest(Standard standard) {
        return Converters.trimIntegerToTwoBytes(standard.getBreakdownsInTest());
    }

    public static byte[] convertStirTimeBeforeTest(Standard standard) {
        return Converters.trimIntegerToTwoBytes(standard.getStirTimeBeforeTest());
    }

    public static byte[] convertPauseTimeBeforeTest(Standard standard) {
        return Converters.trimIntegerToTwoBytes(standard.getPauseTimeBeforeTest());
    }

    public static byte[] convertStirTimeBetweenBreakdowns(Standard standard) {
        return Converters.trimIntegerToTwoBytes(standard.getStirTimeBetweenBreakdowns());
    }

    public static byte[] convertPauseTimeBetweenBreakdowns(Standard standard) {
        return Converters.trimIntegerToTwoBytes(standard.getPauseTimeBetweenBreakdowns());
    }

    /**
     * The flag is written as the integer 1 for true and 0 for false, through the same converter as
     * the other settings.
     */
    public static byte[] convertIsStirDuringTest(Standard standard) {
        byte[] stirDuringTest;
        if (standard.isStirDuringEntireTest()) {
            stirDuringTest = Converters.trimIntegerToTwoBytes(1);
        } else {
            stirDuringTest = Converters.trimIntegerToTwoBytes(0);
        }
        return stirDuringTest;
    }

    public static byte[] convertStandardDeviationFormula(Standard standard) {
        return Converters.trimIntegerToTwoBytes(standard.getStandardDeviationFormula());
    }
}
