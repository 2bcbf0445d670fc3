package com.obsanex.kepsuite.low_level.mocks;

import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;

/**
 * This class is a variation of ConnectionBusAPI for working with kepsuite mock devices.
 * Mocks need in testing of workflows inside program. I have to refuse from connect event because
 * there is no connecting at all.
 */
public class ConnectionBusMockImpl implements ConnectionBusAPI {

    /**
     * @return device internal data as a string
     */
    @Override
    public String getDeviceId() {
        // A null answer is read by the scanner as no device at that address.
        return null;
    }

    /**
     * Method for reading data from file of specified number.
     *
     * @param fileNumbers   set of file numbers
     * @param recordNumber  a record number in the file
     * @param readBytes     length of data field
     * @return Array of objects consists of byte array which contains data
     */
    @Override
    public Object[] getFiles(int[] fileNumbers, int recordNumber, int readBytes) {
        // An empty array rather than null, so callers get no data and need no null check.
        return new Object[0];
    }

    /**
     * Method for writing data to the file of specified number.
     *
     * @param fileNumber    the file number
     * @param recordNumber  a record number in the file
     * @param data          array of bytes, it represents the requested data for writing in the file
     * @return True if writing was successful else false
     */
    @Override
    public boolean setFile(int fileNumber, int recordNumber, byte[] data) {
        // Writes always report failure.
        return false;
    }

    /**
     * @param firstRegister address of first register
     * @param length        length of register data field
     * @return byte array which contains register data
     */
    @Override
    public byte[] getRegisters(int firstRegister, int length) {
        return new byte[0];
    }

    /**
     * @param firstRegister address of first register
     * @param data          array of bytes
     * @return True if writing was successful else false
     */
    @Override
    public boolean setRegisters(int firstRegister, byte[] data) {
        // Register writes always report failure as well.
        return false;
    }

    /**
     * @param id address of connection for future interactions
     */
    @Override
    public void setId(int id) {

    }

    /**
     * Always 0, since setId does not store the id.
     */
    @Override
    public int getId() {
        return 0;
    }
}
