/*
 * Encodes values from the shared Registers store into the byte layout that a register read
 * returns. getRegister picks an encoding for each address: a fixed-size string, a two-byte integer
 * or DS1307 date bytes. getRegisters accepts only four start addresses, each mapped to a block
 * builder that joins single registers in address order. It rejects any block whose byte count is
 * not twice the requested register count. setOlt must be called before any read.
 */
package com.obsanex.kepsuite.devices.olt.mock.register;

import com.obsanex.kepsuite.util.Converters;
import com.obsanex.kepsuite.util.DS1307Registers;
import com.obsanex.kepsuite.util.GeneralUtil;

import java.util.Calendar;

public class GetRegistersRequestHandler {

    private Registers olt;

    public void setOlt(Registers olt) {
        this.olt = olt;
    }

    /**
     * Addresses are counted in two-byte registers, so each string key equals the previous key plus
     * half its byte size: 10 = 0 + 20/2 and 32 = 10 + 44/2. The store lookup runs before the
     * switch, so an address missing from Registers throws there first.
     */
    public byte[] getRegister(int firstRegister){
        Object valueFromDevice = olt.getValue(firstRegister);
        switch (firstRegister){
            case 0:
                return stringToBytes(valueFromDevice, 20);
            case 10:
                return stringToBytes(valueFromDevice, 44);
            case 32:
                return stringToBytes(valueFromDevice, 24);
            case 44:
                return stringToBytes(valueFromDevice, 20);
            case 54:
                return dateToBytes(valueFromDevice);
            case 58:
                return intToBytes(valueFromDevice);
            case 59:
                return intToBytes(valueFromDevice);
            case 60:
                return dateToBytes(valueFromDevice);
            case 64:
                return intToBytes(valueFromDevice);
            case 65:
                return intToBytes(valueFromDevice);
            default:
                throw new RuntimeException("Exception while get data from device.");
        }
    }

    /**
     * length counts two-byte registers, so start 0 needs 59 (118 bytes), 59 needs 1, 60 needs 4
     * and 64 needs 2. Any other start leaves resp null and throws.
     */
    public byte[] getRegisters(int firstRegister, int length){
        byte[] resp = null;
        if (firstRegister == 0){
            resp = getServiceRegisters();
        } else if (firstRegister == 59) {
            resp = getMaxTestVoltage();
        } else if (firstRegister == 60) {
            resp = getCurrentDate();
        } else if (firstRegister == 64) {
            resp = getAdditionalData();
        }
        if (resp == null || resp.length != length * 2){
            throw new RuntimeException("Register address does not correspond with file system of device.");
        }
        return resp;
    }

    public byte[] getServiceRegisters(){
        // The 118 bytes hold, in order, the 20, 44, 24 and 20 byte strings, then the calibration
        // date and the two-byte interval. Each copy starts where the last one ended, so the order
        // of the calls sets the layout.
        byte[] resp = new byte[118];

        int startForCopy = 0;
        byte[] regs = getRegister(0);
        System.arraycopy(regs, 0, resp, startForCopy, regs.length);
        startForCopy += regs.length;

        regs = getRegister(10);
        System.arraycopy(regs, 0, resp, startForCopy, regs.length);
        startForCopy += regs.length;

        regs = getRegister(32);
        System.arraycopy(regs, 0, resp, startForCopy, regs.length);
        startForCopy += regs.length;

        regs = getRegister(44);
        System.arraycopy(regs, 0, resp, startForCopy, regs.length);
        startForCopy += regs.length;

        regs = getRegister(54);
        System.arraycopy(regs, 0, resp, startForCopy, regs.length);
        startForCopy += regs.length;

        regs = getRegister(58);
        System.arraycopy(regs, 0, resp, startForCopy, regs.length);
        return resp;
    }

    public byte[] getMaxTestVoltage(){
        byte[] resp = new byte[2];
        int startForCopy = 0;

        byte[] regs = getRegister(59);
        System.arraycopy(regs, 0, resp, startForCopy, regs.length);

        return  resp;
    }

    public byte[] getCurrentDate(){
        byte[] resp = new byte[8];
        int startForCopy = 0;

        byte[] regs = getRegister(60);
        System.arraycopy(regs, 0, resp, startForCopy, regs.length);

        return  resp;
    }

    /**
     * Packs reports-in-memory and last report id as two two-byte values, register 64 first and
     * then 65.
     */
    public byte[] getAdditionalData(){
        byte[] resp = new byte[4];

        int startForCopy = 0;
        byte[] regs = getRegister(64);
        System.arraycopy(regs, 0, resp, startForCopy, regs.length);
        startForCopy += regs.length;

        regs = getRegister(65);
        System.arraycopy(regs, 0, resp, startForCopy, regs.length);
        return resp;
    }

    public byte[] stringToBytes(Object data, int arraySize){
        return GeneralUtil.convertStringToByteArray((String)data, arraySize);
    }

    /**
     * Parses value.toString(), so it accepts both the numeric strings Registers starts with and
     * boxed numbers stored by a write. The number then goes through
     * Converters.trimIntegerToTwoBytes.
     */
    public byte[] intToBytes(Object value){
        return Converters.trimIntegerToTwoBytes(Integer.valueOf(value.toString()));
    }

    /**
     * Expects the stored value to be a date string in the "dd.MM.yyyy HH:mm:ss" form that
     * Registers holds, passed to Converters.convertStringToCalendar.
     */
    public byte[] dateToBytes(Object date){
        Calendar calendar = Converters.convertStringToCalendar((String)date);
        DS1307Registers ds1307Registers = new DS1307Registers();
        ds1307Registers.setCalendar(calendar);
        return ds1307Registers.asByteArray();
    }

    /**
     * The device id is not kept in the register map; it comes straight from Registers.
     */
    public String getDeviceId(){
        return olt.getDeviceId();
    }
}
