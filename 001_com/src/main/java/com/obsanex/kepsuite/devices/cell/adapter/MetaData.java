/*
 * Describes the Cell adapter: the series names and the firmware version that UIFactory.getMainUi
 * matches a device against, and the serial-port settings for the connection. The firmware string
 * is the same one that CellManager.getServiceData stamps onto every service record it reads.
 */
package com.obsanex.kepsuite.devices.cell.adapter;

import com.obsanex.kepsuite.container.AdapterMetaData;
import com.obsanex.kepsuite.low_level.connection_pool.ParamsForSerialPort;

/**
 * Contain information of cell adapter.
 */
public class MetaData implements AdapterMetaData {

    /**
     * Supported series of device.
     */
    private final String[] supportedSeries = new String[]{"Cell"};

    /**
     * Supported firmware of device
     */
    private final String supportedFirmware = "v2.0.0";

    /**
     * Params for configuring serial port.
     */
    private Params paramsForSerialPort = new Params();

    /**
     * @inheritDoc
     */
    @Override
    public String[] getSupportedSeries() {
        return supportedSeries;
    }

    /**
     * @inheritDoc
     */
    @Override
    public String getSupportedFirmware() {
        return supportedFirmware;
    }

    /**
     * @inheritDoc
     */
    @Override
    public ParamsForSerialPort getParamsForSerialPort() {
        return paramsForSerialPort;
    }

    /**
     * Each MetaData builds its own Params, whose constructor fixes the settings through the
     * inherited setters: 2400 baud, 8 data bits, 1 stop bit, parity 0 and receive timeout 500.
     */
    private class Params extends ParamsForSerialPort {
        private Params() {
            super.setBaudRate(2400);
            super.setDataBits(8);
            super.setStopBits(1);
            super.setParity(0);
            super.setReceiveTimeout(500);
        }
    }
}
