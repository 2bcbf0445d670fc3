package com.obsanex.kepsuite.devices.lfg.adapter.converter;

import com.obsanex.kepsuite.devices.lfg.adapter.Entity.ServiceData;
import com.obsanex.kepsuite.util.DS1307Registers;
import com.obsanex.kepsuite.util.GeneralUtil;
import com.obsanex.kepsuite.util.ModbusHelper;

import java.util.Calendar;

/**
 * Service data converter.
 */
public class ServiceDataToBytes {

    /**
     * Gets service data fields and converts them to bytes array.
     * @param serviceData - ServiceData bean.
     * @return merged byte array: model (8 bytes), full name (24 bytes), serial number (24 bytes)
     * and manufacture date registers.
     */
    public static byte[] convert(ServiceData serviceData) {
        byte[] model = convertModelStringToBytes(serviceData.getModel());
        byte[] fullName = convertFullNameStringToBytes(serviceData.getFullName());
        byte[] serialNumber = convertSerialNumberStringToBytes(serviceData.getSerialNumber());
        byte[] manufactureDate = convertDate(serviceData.getManufactureDate());
        // Fields are merged back to back in this order. The order must match the offsets
        // BytesToServiceData reads: model 0..7, full name 8..31, serial number 32..55, date from
        // 56.
        byte[] resp = GeneralUtil.mergeArrays(model, fullName, serialNumber, manufactureDate);
        return resp;
    }

    public static byte[] convertModelStringToBytes(String value) {
        // Width 8 matches the model field that is read back from bytes 0..7.
        return GeneralUtil.convertStringToByteArray(ModbusHelper.appendCharForParity(value), 8);
    }

    public static byte[] convertFullNameStringToBytes(String value) {
        // Width 24 matches the full name field that is read back from bytes 8..31.
        return GeneralUtil.convertStringToByteArray(ModbusHelper.appendCharForParity(value), 24);
    }

    public static byte[] convertSerialNumberStringToBytes(String value) {
        // Width 24 matches the serial number field that is read back from bytes 32..55.
        return GeneralUtil.convertStringToByteArray(ModbusHelper.appendCharForParity(value), 24);
    }

    /**
     * Create byte array from particular date.
     * @param date - particular date.
     * @return DS1307 register bytes.
     */
    public static byte[] convertDate(Calendar date) {
        DS1307Registers ds1307Registers = new DS1307Registers();
        ds1307Registers.setCalendar(date);
        byte[] resp = ds1307Registers.asByteArray();
        resp[3]++;
        return ds1307Registers.asByteArray();
    }
}
