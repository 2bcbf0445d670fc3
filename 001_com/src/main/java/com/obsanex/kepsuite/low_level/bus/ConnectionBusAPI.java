/*
 * Declares device bus operations: a unit id, an identification string, and reading and writing of
 * file records and registers.
 */
package com.obsanex.kepsuite.low_level.bus;

public interface ConnectionBusAPI {

    void setId(int id);

    int getId();

    String getDeviceId();

    Object[] getFiles(int[] fileNumbers, int recordNumber, int recordSize);

    boolean setFile(int fileNumber, int recordNumber, byte[] data);

    byte[] getRegisters(int firstRegAddress, int registerCount);

    boolean setRegisters(int firstRegAddress, byte[] data);
}
