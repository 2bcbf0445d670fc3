package com.obsanex.kepsuite.devices.lfg.adapter.converter;

import com.obsanex.kepsuite.devices.lfg.adapter.Entity.ServiceData;
import com.obsanex.kepsuite.devices.lfg.adapter.Entity.ServiceDataRestrictions;
import com.obsanex.kepsuite.util.Converters;
import com.obsanex.kepsuite.util.DS1307Registers;

import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Parses the service data block at the offsets in ServiceDataRestrictions: model, full name,
 * serial number and manufacture date.
 */
public class BytesToServiceData {

    private static final Logger logger = Logger.getLogger(BytesToServiceData.class.getName());

    /**
     * Fill some string serviceData fields from byte array.
     * @param data - array for parsing - some subarray of client read byte array.
     * @param serviceData - ServiceData bean.
     */
    public static void convert(byte[] data, ServiceData serviceData) {
        // Of these four parsers, only the manufacture date catches exceptions; it yields null
        // instead.
        serviceData.setModel(convertModel(data));
        serviceData.setFullName(convertFullName(data));
        serviceData.setSerialNumber(convertSerialNumber(data));
        serviceData.setManufactureDate(convertManufacturingDate(data));
    }

    /**
     * Used to parse model data from bytes 0..7.
     * @param data - service data byte array.
     * @return string representation of model data from byte array.
     */
    public static String convertModel(byte[] data) {
        String model = Converters.convertSubByteArrayToString(data, ServiceDataRestrictions.MODEL_FB, ServiceDataRestrictions.MODEL_LB);
        // The field has a fixed width, so space chars are trimmed before the value is stored in
        // the bean.
        return Converters.trimSpaceChars(model);
    }

    /**
     * Used to parse full name data from bytes 8..31.
     * @param data - service data byte array.
     * @return string representation of full name data from byte array.
     */
    public static String convertFullName(byte[] data) {
        String fullName = Converters.convertSubByteArrayToString(data, ServiceDataRestrictions.FULL_NAME_FB, ServiceDataRestrictions.FULL_NAME_LB);
        return Converters.trimSpaceChars(fullName);
    }

    /**
     * Used to parse serial number data from bytes 32..55.
     * @param data - service data byte array.
     * @return string representation of serial number data from byte array.
     */
    public static String convertSerialNumber(byte[] data) {
        String serialNumber = Converters.convertSubByteArrayToString(data, ServiceDataRestrictions.SERIAL_NUMBER_FB, ServiceDataRestrictions.SERIAL_NUMBER_LB);
        return Converters.trimSpaceChars(serialNumber);
    }

    /**
     * Used to parse manufacture date from the 8 registers starting at offset 56.
     * @param data - service data byte array.
     * @return calendar, or null if the bytes can not be parsed.
     */
    public static Calendar convertManufacturingDate(byte[] data) {
        Calendar c;
        try {
            // The DS1307 date takes 8 registers. A copy outside the array throws, and the date
            // becomes null.
            byte[] out = new byte[8];
            System.arraycopy(data, ServiceDataRestrictions.MANUFACTURE_DATE_FB,
                    out, 0, out.length);
            DS1307Registers ds1307Registers = new DS1307Registers();
            ds1307Registers.setRegisters(out);
            c = ds1307Registers.getGregorianCalendar();
        } catch (Exception e) {
            // A bad date is logged and mapped to null, so the labels can still show the string
            // fields.
            logger.error("Error while convert bytes to manufacturing date.");
            c = null;
        }
        return c;
    }
}
