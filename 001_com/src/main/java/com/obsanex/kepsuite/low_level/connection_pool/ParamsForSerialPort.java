package com.obsanex.kepsuite.low_level.connection_pool;

import java.util.List;

/**
 * Serial port settings; receive timeout in milliseconds.
 */
public class ParamsForSerialPort {
    private int baudRate;
    private int dataBits;
    private int stopBits;
    private int parity;
    private int receiveTimeout;

    public ParamsForSerialPort() {
    }

    private ParamsForSerialPort(int baudRate, int receiveTimeout) {
        this.baudRate = baudRate;
        this.dataBits = 8;
        this.stopBits = 1;
        this.parity = 0;
        this.receiveTimeout = receiveTimeout;
    }

    /**
     * The settings a port is scanned with, one for each group of device adapters:
     * 115200 8N1 (OLT, MDLT, LFG; the longest of their timeouts) and 2400 8N1 (Cell).
     */
    public static List<ParamsForSerialPort> getDefaultSerialPortParamsForScanning() {
        return List.of(new ParamsForSerialPort(115200, 1200), new ParamsForSerialPort(2400, 500));
    }

    public int getBaudRate() {
        return baudRate;
    }

    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }

    public int getDataBits() {
        return dataBits;
    }

    public void setDataBits(int dataBits) {
        this.dataBits = dataBits;
    }

    public int getStopBits() {
        return stopBits;
    }

    public void setStopBits(int stopBits) {
        this.stopBits = stopBits;
    }

    public int getParity() {
        return parity;
    }

    public void setParity(int parity) {
        this.parity = parity;
    }

    public int getReceiveTimeout() {
        return receiveTimeout;
    }

    public void setReceiveTimeout(int receiveTimeout) {
        this.receiveTimeout = receiveTimeout;
    }
}
