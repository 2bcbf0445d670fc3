/*
 * Describes what the MDLT adapter supports: its device series, its firmware string and the serial
 * port settings the connection layer should use.
 */
package com.obsanex.kepsuite.devices.mdlt.adapter;

import com.obsanex.kepsuite.container.AdapterMetaData;
import com.obsanex.kepsuite.low_level.connection_pool.ParamsForSerialPort;

public class MetaData implements AdapterMetaData {
    public final String[] supportedSeries = {"MDLT"};
    public final String supportedFirmware = "v1.1.1";
    private MetaData.Params paramsForSerialPort = new MetaData.Params();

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
     * The serial settings are fixed at construction: 115200 baud, 8 data bits, 1 stop bit, parity
     * value 0 and a receive timeout of 1000 in the units ParamsForSerialPort uses.
     */
    private class Params extends ParamsForSerialPort{
        private Params() {
            super.setBaudRate(115200);
            super.setDataBits(8);
            super.setStopBits(1);
            super.setParity(0);
            super.setReceiveTimeout(1000);
        }
    }
}
