/*
 * Builds the byte block that CellManager.setServiceData writes at SERVICE_DATA_FR. It holds model,
 * full name and serial number as fixed-width text, followed by the manufacture date from
 * DS1307Registers, in the order BytesToServiceData reads them back. The firmware version is not
 * written.
 */
package com.obsanex.kepsuite.devices.cell.adapter.converter;

import com.obsanex.kepsuite.devices.cell.adapter.entity.ServiceData;
import com.obsanex.kepsuite.util.DS1307Registers;
import com.obsanex.kepsuite.util.GeneralUtil;
import com.obsanex.kepsuite.util.ModbusHelper;

import java.util.Calendar;

public class ServiceDataToBytes {

    public static byte[] convert(ServiceData serviceData){

        byte[] model = convertModelStringToBytes(serviceData.getModel());
        byte[] fullName = convertFullNameStringToBytes(serviceData.getFullName());
        byte[] serialNumber = convertSerialNumberStringToBytes(serviceData.getSerialNumber());
        byte[] manufactureDate = convertDate(serviceData.getManufactureDate());

        byte[] resp = GeneralUtil.mergeArrays(
                model,
                fullName,
                serialNumber,
                manufactureDate
        );
        return resp;
    }

    /**
     * Each text field first goes through ModbusHelper.appendCharForParity and is then placed into
     * a fixed-width array by GeneralUtil.convertStringToByteArray: 8 bytes for the model, and 24
     * each for full name and serial number.
     */
    public static byte[] convertModelStringToBytes(String value){
        return GeneralUtil.convertStringToByteArray(ModbusHelper.appendCharForParity(value), 8);
    }

    public static byte[] convertFullNameStringToBytes(String value){
        return GeneralUtil.convertStringToByteArray(ModbusHelper.appendCharForParity(value), 24);
    }
    public static byte[] convertSerialNumberStringToBytes(String value){
        return GeneralUtil.convertStringToByteArray(ModbusHelper.appendCharForParity(value), 24);
    }

    public static byte[] convertDate(Calendar date){
        DS1307Registers ds1307Registers = new DS1307Registers();
        ds1307Registers.setCalendar(date);
        return ds1307Registers.asByteArray();
    }
}
