/*
 * Describes the OLT adapter to the container: one supported series, a firmware string, and
 * serial-port settings of 115200 baud, 8 data bits, 1 stop bit, parity code 0 and receive timeout
 * 1200.
 */
package com.obsanex.kepsuite.devices.olt.adapter;

import com.obsanex.kepsuite.container.AdapterMetaData;
import com.obsanex.kepsuite.low_level.connection_pool.ParamsForSerialPort;

/**
 * Implementation of AdapterMetaData for OLT device.
 */
public class MetaData implements AdapterMetaData {

    /**
     * The getter returns this array itself, so a caller that edits it changes what later calls
     * see.
     */
    private final String[] supportedSeries = new String[]{"OLT-A"};
    private final String supportedFirmware = "v3.0.0";
    private Params paramsForSerialPort = new Params();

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
     * Exists only to fill the inherited port settings in its constructor; one instance per
     * MetaData.
     */
    private class Params extends ParamsForSerialPort {

        /**
         * Serial port params: 115200 8N1
         */
        private Params() {

            super.setBaudRate(115200);
            super.setDataBits(8);
            super.setStopBits(1);
            super.setParity(0);
            super.setReceiveTimeout(1200);
        }
    }
}
