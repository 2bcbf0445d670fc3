/*
 * Describes what the LFG adapter supports: one series, one firmware string and the serial-port
 * settings to use.
 */
package com.obsanex.kepsuite.devices.lfg.adapter;

import com.obsanex.kepsuite.container.AdapterMetaData;
import com.obsanex.kepsuite.low_level.connection_pool.ParamsForSerialPort;

public class MetaData implements AdapterMetaData {

    //Constants
    private final String[] supportedSeries = {"LFG-50"};
    private final String supportedFirmware = "v1.1.1";
    private Params paramsForSerialPort;

    public MetaData() {
        this.paramsForSerialPort = new Params();
    }

    @Override
    public String[] getSupportedSeries() {
        return supportedSeries;
    }

    @Override
    public String getSupportedFirmware() {
        return supportedFirmware;
    }

    @Override
    public ParamsForSerialPort getParamsForSerialPort() {
        return paramsForSerialPort;
    }

    /**
     * Built once in the MetaData constructor, so getParamsForSerialPort returns the same object
     * each time. Its settings are 115200 baud, 8 data bits, 1 stop bit, parity 0 and a receive
     * timeout of 500.
     */
    private class Params extends ParamsForSerialPort {
        private Params() {
            super.setBaudRate(115200);
            super.setDataBits(8);
            super.setStopBits(1);
            super.setParity(0);
            super.setReceiveTimeout(500);
        }
    }
}
