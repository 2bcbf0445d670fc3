/*
 * Decodes the measurement register block that CellManager.getMeasurementData reads into a
 * MeasurementData. Voltage is a four-byte value from offsets 0 to 3. Crest factor, frequency,
 * battery voltage and ADC voltage are two-byte values at the first and last byte offsets given by
 * MeasurementDataRestriction.
 */
package com.obsanex.kepsuite.devices.cell.adapter.converter;

import com.obsanex.kepsuite.devices.cell.adapter.entity.MeasurementData;
import com.obsanex.kepsuite.devices.cell.adapter.entity.MeasurementDataRestriction;
import com.obsanex.kepsuite.util.Converters;

public class BytesToMeasurementData {

    /**
     * Each field is decoded on its own from the same array, so the order of the setters does not
     * matter. There is no error handling: an array too short for any offset throws, and the fields
     * set before it keep their new values.
     */
    public static void convert(byte[] data, MeasurementData measurementData){
        measurementData.setVoltage(convertVoltage(data));
        measurementData.setCrestFactor(convertCrestFactor(data));
        measurementData.setFrequency(convertFrequency(data));
        measurementData.setBatteryVoltage(convertBatteryVoltage(data));
        measurementData.setADCVoltage(convertADCVoltage(data));
    }

    public static long convertVoltage(byte[] data){
        return Converters.convertFourBytesToLong(data[0], data[1], data[2], data[3]);
    }

    public static int convertCrestFactor(byte[] data){
        return Converters.convertTwoBytesToInteger(data[MeasurementDataRestriction.CREST_FACTOR_FB], data[MeasurementDataRestriction.CREST_FACTOR_LB]);
    }

    public static int convertFrequency(byte[] data){
        return Converters.convertTwoBytesToInteger(data[MeasurementDataRestriction.FREQUENCY_FB], data[MeasurementDataRestriction.FREQUENCY_LB]);
    }

    public static int convertBatteryVoltage(byte[] data){
        return Converters.convertTwoBytesToInteger(data[MeasurementDataRestriction.BATTERY_VOLTAGE_FB], data[MeasurementDataRestriction.BATTERY_VOLTAGE_LB]);
    }

    public static int convertADCVoltage(byte[] data){
        return Converters.convertTwoBytesToInteger(data[MeasurementDataRestriction.ADC_VOLTAGE_FB], data[MeasurementDataRestriction.ADC_VOLTAGE_LB]);
    }
}
