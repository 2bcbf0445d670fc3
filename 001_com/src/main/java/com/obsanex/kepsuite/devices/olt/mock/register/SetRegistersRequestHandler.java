/*
 * Decodes the bytes of a register write and stores the result in the shared Registers store.
 * setRegisters dispatches on the start address. Block writes at 0 and 32 are split into fixed-size
 * fields and written one by one through setRegister, while 59, 60 and 66 are written as single
 * registers. setRegister decodes each address by its type (a string, a two-byte integer, a boolean
 * or a DS1307 date) before calling Registers.setValue. setOlt must be called before any write.
 */
package com.obsanex.kepsuite.devices.olt.mock.register;

import com.obsanex.kepsuite.util.Converters;
import com.obsanex.kepsuite.util.DS1307Registers;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SetRegistersRequestHandler {

    private Registers olt;

    public void setOlt(Registers olt) {
        this.olt = olt;
    }

    /**
     * Any address outside the listed ones throws before the store is touched. Address 66 decodes
     * to a boolean, but Registers has no key 66, so setValue returns false for it.
     */
    public boolean setRegister(int firstRegister, byte[] data){
        Object req = null;

        if (firstRegister == 0){
            req = Converters.trimSpaceChars(Converters.convertSubByteArrayToString(data,0,data.length - 1));
        } else if (firstRegister == 10) {
            req = Converters.trimSpaceChars(Converters.convertSubByteArrayToString(data,0,data.length - 1));
        } else if (firstRegister == 32) {
            req = Converters.trimSpaceChars(Converters.convertSubByteArrayToString(data,0,data.length - 1));
        } else if (firstRegister == 59) {
            // A two-byte integer is read from data[0] and data[1], so a shorter array throws
            // ArrayIndexOutOfBoundsException.
            req = Converters.convertTwoBytesToInteger(data[0], data[1]);
        } else if (firstRegister == 44) {
            req = Converters.trimSpaceChars(Converters.convertSubByteArrayToString(data,0,data.length - 1));
        } else if (firstRegister == 54) {
            req = bytesToDate(data);
        } else if (firstRegister == 58) {
            req = Converters.convertTwoBytesToInteger(data[0], data[1]);
        } else if (firstRegister == 66) {
            req = Converters.convertByteToBoolean(data[0]);
        } else if (firstRegister == 60) {
            req = bytesToDate(data);
        } else {
            throw new RuntimeException("Registers address does not correspond with file system of device.");
        }
        return olt.setValue(firstRegister, req);
    }

    /**
     * Only these start addresses are writable, so 10, 44, 54 and 58 can be reached only inside the
     * 0 and 32 blocks.
     */
    public boolean setRegisters(int firstRegister, byte[] data){
        if (firstRegister == 0){
            return setServiceDataPartOne(data);
        } else if (firstRegister == 32) {
            return setServiceDataPartTwo(data);
        } else if (firstRegister == 59) {
            return setRegister(firstRegister, data);
        } else if (firstRegister == 60) {
            return setRegister(firstRegister, data);
        } else if (firstRegister == 66) {
            return setRegister(firstRegister, data);
        } else {
            throw new RuntimeException("Registers address does not correspond with file system of device.");
        }
    }

    /**
     * Expects at least 64 bytes: 20 for register 0, then 44 for register 10. If the first write
     * fails the second is skipped, but nothing is undone.
     */
    public boolean setServiceDataPartOne(byte[] data){
        int startForCopy = 0;

        byte[] req = new byte[20];
        System.arraycopy(data, startForCopy, req, 0, req.length);
        startForCopy += req.length;
        if(!setRegister(0, req)){
            return false;
        }

        req = new byte[44];
        System.arraycopy(data, startForCopy, req, 0, req.length);
        return setRegister(10, req);
    }

    /**
     * Expects at least 54 bytes, split 24, 20, 8 and 2 for registers 32, 44, 54 and 58. Writing
     * stops at the first false, and fields already written stay changed.
     */
    public boolean setServiceDataPartTwo(byte[] data){
        int startForCopy = 0;

        byte[] req = new byte[24];
        System.arraycopy(data, startForCopy, req, 0, req.length);
        startForCopy += req.length;
        if(!setRegister(32, req)){
            return false;
        }

        req = new byte[20];
        System.arraycopy(data, startForCopy, req, 0, req.length);
        startForCopy += req.length;
        if(!setRegister(44, req)){
            return false;
        }

        req = new byte[8];
        System.arraycopy(data, startForCopy, req, 0, req.length);
        startForCopy += req.length;
        if(!setRegister(54, req)){
            return false;
        }

        req = new byte[2];
        System.arraycopy(data, startForCopy, req, 0, req.length);
        return setRegister(58, req);
    }

    /**
     * Writes only the first two bytes of data to register 59, and data shorter than two bytes
     * throws.
     */
    public boolean setCalibrationData(byte[] data){
        int startForCopy = 0;

        byte[] req = new byte[2];
        System.arraycopy(data, startForCopy, req, 0, req.length);
        return setRegister(59, req);
    }

    /**
     * Turns DS1307 register bytes into a "dd.MM.yyyy HH:mm:ss" string. This is the same text form
     * as the Registers date defaults, which GetRegistersRequestHandler and getOLT read through
     * Converters.convertStringToCalendar.
     */
    public Object bytesToDate(byte[] data){
        DS1307Registers ds1307Registers = new DS1307Registers();
        ds1307Registers.setRegisters(data);
        Calendar calendar = ds1307Registers.getGregorianCalendar();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        return dateFormat.format(calendar.getTime());
    }
}
