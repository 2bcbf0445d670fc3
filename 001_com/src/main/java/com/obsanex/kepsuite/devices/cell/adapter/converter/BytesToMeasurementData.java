package com.obsanex.kepsuite.devices.cell.adapter.converter;

import com.obsanex.kepsuite.devices.cell.adapter.entity.MeasurementData;
import com.obsanex.kepsuite.util.Converters;

public class BytesToMeasurementData {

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
        return Converters.convertTwoBytesToInteger(data[4], data[5]);
    }

    public static int convertFrequency(byte[] data){
        return Converters.convertTwoBytesToInteger(data[6], data[7]);
    }

    public static int convertBatteryVoltage(byte[] data){
        return Converters.convertTwoBytesToInteger(data[8], data[9]);
    }

    public static int convertADCVoltage(byte[] data){
        return Converters.convertTwoBytesToInteger(data[10], data[11]);
    }
}
