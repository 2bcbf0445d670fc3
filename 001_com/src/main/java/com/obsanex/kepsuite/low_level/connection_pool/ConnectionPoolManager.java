/*
 * Front end over the two static pools keyed by Port: SerialPortPool for opened serial ports and
 * SerialConnectionPool for the SerialConnection built on each port. A real connection first opens
 * or reuses the port, then creates or reuses that port's connection, and wraps it in a new
 * ModbusRTUAdapter. Closing runs in the same order: the port first, then the connection entry.
 * IOExceptions from the pools are logged and become a null return or a no-op.
 */
package com.obsanex.kepsuite.low_level.connection_pool;

import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;
import com.obsanex.kepsuite.low_level.bus.modbus.ModbusRTUAdapter;
import com.obsanex.kepsuite.low_level.device_scanner.BusProtocol;
import com.obsanex.kepsuite.low_level.mocks.PortScannerMock;
import com.obsanex.kepsuite.low_level.port_scanner.Port;

import java.io.IOException;

import kep.j2mod.net.SerialConnection;
import kep.jssc.SerialPort;

import org.apache.log4j.Logger;

public class ConnectionPoolManager {
    private final static Logger logger = Logger.getLogger(ConnectionPoolManager.class.getName());

    public static SerialPort getSerialPort(Port port, ParamsForSerialPort params) {
        try {
            // An existing pooled port is reused. If the open fails, the method returns null and
            // applies no parameters.
            if (!SerialPortPool.isExist(port)) {
                SerialPortPool.createAndOpenPort(port);
            }
        } catch (IOException e) {
            logger.error(e.getMessage());
            return null;
        }
        // Non-null params are applied on every call, including to a port opened by an earlier
        // call.
        if (params != null) {
            SerialPortPool.setParamsToPort(port, params);
        }

        return SerialPortPool.getPort(port);

    }

    public static SerialPort getSerialPortByPort(Port port){
        return SerialPortPool.getPort(port);
    }

    public static void closeSerialPort(Port port) {
         try {
            if (SerialPortPool.isExist(port)) {
                SerialPortPool.closeAndRemovePort(port);
            }
        } catch (IOException e) {
            logger.error(e.getMessage());
        }
    }

    public static ConnectionBusAPI getRealConnection(Port port, BusProtocol busProtocol, ParamsForSerialPort params) {
        // Passing null params keeps whatever settings the pooled port already has.
        SerialPort serialPort = getSerialPort(port, params);

        try {
            if (!SerialConnectionPool.isExist(port)) {
                SerialConnectionPool.create(port, serialPort);
            }
        } catch (IOException e) {
            logger.error(e.getMessage());
            return null;
        }
        SerialConnection serialConnection = SerialConnectionPool.get(port);
       // Each call returns a new adapter, but every adapter for the same port wraps the one pooled
       // SerialConnection.
       return new ModbusRTUAdapter(serialConnection);
    }

    public static ConnectionBusAPI getMockConnection(Port port){
        return PortScannerMock.getConnection(port);
    }



    public static void closeConnection(Port port) {
        // The serial port is closed before the connection entry is dropped. An IOException on
        // either step is logged, and the other step still runs.
        closeSerialPort(port);
        try {
            if(SerialConnectionPool.isExist(port)) {
                SerialConnectionPool.remove(port);
            }

        } catch (IOException e) {
            logger.error(e.getMessage());
        }
    }
}
