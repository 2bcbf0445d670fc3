/*
 * Decodes the service register block that CellManager.getServiceData reads into a ServiceData.
 * Model, full name and serial number are read as text from the byte ranges in
 * ServiceDataRestrictions, and the manufacture date is decoded by DS1307Registers. The firmware
 * version is not in this block; CellManager sets it afterwards. ServiceDataToBytes writes these
 * four fields in the same order.
 */
package com.obsanex.kepsuite.devices.cell.adapter.converter;

import com.obsanex.kepsuite.devices.cell.adapter.entity.ServiceData;
import com.obsanex.kepsuite.devices.cell.adapter.entity.ServiceDataRestrictions;
import com.obsanex.kepsuite.util.Converters;
import com.obsanex.kepsuite.util.DS1307Registers;

import java.util.Calendar;

import org.apache.log4j.Logger;

public class BytesToServiceData {

    private static final Logger logger = Logger.getLogger(BytesToServiceData.class.getName());

    public static void convert(byte[] data, ServiceData serviceData){
        serviceData.setModel(convertModel(data));
        serviceData.setFullName(convertFullName(data));
        serviceData.setSerialNumber(convertSerialNumber(data));
        serviceData.setManufactureDate(convertManufacturingDate(data));
    }

    /**
     * All three text fields follow one path: take the FB..LB range of the array, convert it to a
     * string, then pass it through trimSpaceChars before it is stored.
     */
    public static String convertModel(byte[] data){
        String model;
        model = Converters.convertSubByteArrayToString(data, ServiceDataRestrictions.MODEL_FB, ServiceDataRestrictions.MODEL_LB);
        model = Converters.trimSpaceChars(model);
        return model;
    }


    public static String convertFullName(byte[] data){
        String fullName;
        fullName = Converters.convertSubByteArrayToString(data, ServiceDataRestrictions.FULL_NAME_FB, ServiceDataRestrictions.FULL_NAME_LB);
        fullName = Converters.trimSpaceChars(fullName);
        return fullName;
    }

    public static String convertSerialNumber(byte[] data){
        String serialNumber;
        serialNumber = Converters.convertSubByteArrayToString(data, ServiceDataRestrictions.SERIAL_NUMBER_FB,ServiceDataRestrictions.SERIAL_NUMBER_LB);
        serialNumber = Converters.trimSpaceChars(serialNumber);
        return serialNumber;
    }

    public static Calendar convertManufacturingDate(byte[] data){
        Calendar c;
        try {
            byte[] out = new byte[8];
            System.arraycopy(data, ServiceDataRestrictions.MANUFACTURE_DATE_FB, out, 0,out.length);
            DS1307Registers ds1307Registers = new DS1307Registers();
            ds1307Registers.setRegisters(out);
            c = ds1307Registers.getGregorianCalendar();
        } catch (Exception e) {
            logger.error("Error while convert bytes to manufacturing date.");
            c = null;
        }
        return c;
    }
}
