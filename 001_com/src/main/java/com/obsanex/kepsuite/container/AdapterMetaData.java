package com.obsanex.kepsuite.container;

import com.obsanex.kepsuite.low_level.connection_pool.ParamsForSerialPort;

/**
 * Describes what an adapter supports: device series, one firmware version and the serial port
 * settings to use.
 */
public interface AdapterMetaData {

    /**
     * Return list of DeviceAPI series that supported by UI.
     * @return list of supported series.
     */
    public String[] getSupportedSeries();

    /**
     * Return firmware version supported by UI.
     * @return supported firmware version.
     */
    public String getSupportedFirmware();

    /**
     * Return serial port params.
     * @return serial port params
     */
    public ParamsForSerialPort getParamsForSerialPort();

}
