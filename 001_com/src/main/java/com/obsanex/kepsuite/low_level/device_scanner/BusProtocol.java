/*
 * Bus protocols a device is reached over; currently only ModbusRTU.
 */
package com.obsanex.kepsuite.low_level.device_scanner;

public enum BusProtocol {
    ModbusRTU;

}
