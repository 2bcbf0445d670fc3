package com.obsanex.kepsuite.testutil;

import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * A device's holding registers in memory, as a bus (FC03/FC16 only). The bytes are kept as the converters see them
 * from {@code ModbusRTUAdapter}: byte 2k is the low byte of register k, so 32-bit values and floats are little endian.
 */
public class RegisterBus implements ConnectionBusAPI {

    /**
     * Registers 0 to 2047. A read running past the end gets zeros, because copyOfRange pads. A
     * write past the end throws IndexOutOfBoundsException.
     */
    private final byte[] memory = new byte[2 * 2048];
    private final String deviceId;
    private volatile int id = 1;

    public RegisterBus(String deviceId) {
        this.deviceId = deviceId;
    }

    /** The memory from the given register on, little endian; puts and gets go straight to the registers. */
    public synchronized ByteBuffer at(int register) {
        // Example: at(10).putFloat(x) fills registers 10 and 11. Puts on the buffer change memory
        // directly, outside this lock.
        return ByteBuffer.wrap(memory).order(ByteOrder.LITTLE_ENDIAN).position(2 * register);
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public Object[] getFiles(int[] fileNumbers, int firstRegAddress, int recordSize) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean setFile(int fileNumber, int recordNumber, byte[] data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public synchronized byte[] getRegisters(int firstRegAddress, int registerCount) {
        // A copy, so changing the returned bytes leaves the registers as they were.
        return Arrays.copyOfRange(memory, 2 * firstRegAddress, 2 * (firstRegAddress + registerCount));
    }

    @Override
    public synchronized boolean setRegisters(int firstRegAddress, byte[] data) {
        // Data of odd length changes only the low byte of its last register. Example: 3 bytes at
        // register 4 set register 4 and the low byte of register 5.
        System.arraycopy(data, 0, memory, 2 * firstRegAddress, data.length);
        return true;
    }
}
