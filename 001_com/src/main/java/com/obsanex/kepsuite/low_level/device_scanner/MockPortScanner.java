/*
 * Scans one mock port. It gets the mock connection and reads the device id string, then builds a
 * ModbusRTU device at bus address 1, flags it as mock and adds it to PortHandler's shared list.
 * PortHandler calls run directly, so the scan executes on the caller's thread even though the
 * class is a Runnable.
 */
package com.obsanex.kepsuite.low_level.device_scanner;

import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;
import com.obsanex.kepsuite.low_level.connection_pool.ConnectionPoolManager;
import com.obsanex.kepsuite.low_level.port_scanner.Port;
import com.obsanex.kepsuite.util.Converters;

import org.apache.log4j.Logger;

public class MockPortScanner implements Runnable {
    private final static Logger logger = Logger.getLogger(MockPortScanner.class.getName());
    private final BusProtocol PROTOCOL_TYPE = BusProtocol.ModbusRTU;
    private Port port;

    public MockPortScanner(Port port) {
        this.port = port;
    }

    @Override
    public void run() {
        logger.debug("Thread: "+ Thread.currentThread().getName() + " started a scanning task.");
        // Any exception is only logged, including a NullPointerException from a null connection or
        // id, so a failing mock port simply adds no device.
        try {
            ConnectionBusAPI bus = ConnectionPoolManager.getMockConnection(port);
            String deviceInternalData = bus.getDeviceId();
            deviceInternalData = Converters.trimSpaceChars(deviceInternalData);
            RegularMeasuringDeviceTO device = MeasuringDeviceFactory.createRegularMeasuringDevice(deviceInternalData, port, 1, PROTOCOL_TYPE);
            device.setMock(true);
            PortHandler.addDeviceToListOfConnected(device);
        } catch (Exception e) {
            logger.error("Exception while getting device id, cause:  " + e.getMessage());
            return;
        } finally {
            // Runs whether the scan succeeded or failed, so every start message has a matching
            // finish message.
            logger.debug("Thread: "+ Thread.currentThread().getName() + " finished a scanning task.");
        }

    }
}
