/*
 * Static registry of opened serial ports keyed by Port, held in a ConcurrentHashMap shared by all
 * callers. A port enters the pool only once it has opened and leaves when it is closed. Creating a
 * port that is already present, or closing or configuring an absent one, throws, so
 * ConnectionPoolManager checks isExist first. Parameters are applied in place to the pooled port,
 * and failures there are only logged. The pool contents are logged at debug level after each
 * successful open and close.
 */
package com.obsanex.kepsuite.low_level.connection_pool;

import com.obsanex.kepsuite.low_level.port_scanner.Port;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kep.jssc.SerialPort;
import kep.jssc.SerialPortException;

import org.apache.log4j.Logger;

public class SerialPortPool {
    private final static Logger logger = Logger.getLogger(SerialPortPool.class.getName());
    private static ConcurrentHashMap<Port, SerialPort> pool = new ConcurrentHashMap<>();

    public static boolean isExist(Port port) {
        return pool.containsKey(port);
    }

    public static void createAndOpenPort(Port port) throws IOException {
        // A duplicate open is refused with an unchecked exception rather than IOException, so
        // callers that catch only IOException see it propagate.
        if (pool.containsKey(port)) {
            throw new RuntimeException("SerialPort: " + port.getName() + " is exist");
        }
        SerialPort serialPort = new SerialPort(port.getName());
        try {
            serialPort.openPort();
            logger.info("SerialPort: " + port.getName() + " is opened successful.");
            // The port is put only after openPort succeeds, so a port that fails to open never
            // appears in the pool.
            pool.put(port, serialPort);
            printPoolState();
        } catch (SerialPortException e) {
            throw new IOException("Can't open SerialPort: " + port.getName() + " " + e.getMessage());
        }
    }

    public static SerialPort getPort(Port port) {
        return pool.get(port);
    }

    public static void closeAndRemovePort(Port port) throws IOException {
        if (!pool.containsKey(port)) {
            // An unknown port gets an unchecked NullPointerException, not an IOException.
            throw new NullPointerException("SerialPort: " + port.getName() + " is not exist.");
        }
        // A pooled port that is no longer open is still removed, then reported as an IOException.
        if (!pool.get(port).isOpened()) {
            pool.remove(port);
            throw new IOException("SerialPort: " + port.getName() + " is closed.");
        }
        try {
            pool.get(port).closePort();
            logger.info("SerialPort: " + port.getName() + " is closed successful.");
        } catch (SerialPortException e) {
            throw new IOException("Can't save SerialPort: " + port.getName());
        }
        // Removal happens only after closePort succeeds. If closing throws, the entry stays in the
        // pool.
        pool.remove(port);
        printPoolState();
    }

    public static void setParamsToPort(Port port, ParamsForSerialPort params) {
        if( ! pool.containsKey(port)  ){
            throw new NullPointerException("SerialPort: "+ port.getName() + " is not exist.");
        }
        SerialPort serialPort = pool.get(port);
        try {
            serialPort.setParams(params.getBaudRate(),
                    params.getDataBits(),
                    params.getStopBits(),
                    params.getParity(),
                    params.getReceiveTimeout()
            );
            logger.info("Set params to SerialPort: " + serialPort.getPortName() + "\n".concat(convertParamsToString(params)));
        } catch (SerialPortException e) {
            logger.error("Can't set params to SerialPort: " + serialPort.getPortName() + "\n".concat(convertParamsToString(params)));
        }

    }

    private static String convertParamsToString(ParamsForSerialPort params) {
        String log = new String("BaudRate: " + params.getBaudRate() +
                        ", DataBits: " + params.getDataBits() +
                        ", StopBits: " + params.getStopBits() +
                        ", Parity: " + params.getParity() +
                        ", ReceiveTimeout: " + params.getReceiveTimeout());
        return log;
    }

    /**
     * Builds one debug message listing each pooled port's name with its open flag, or logs a short
     * note when the pool is empty.
     */
    public static void printPoolState() {
        if (pool.isEmpty()) {
            logger.debug("SerialPort pool is empty.");
            return;
        }
        StringBuilder log = new StringBuilder();
        log.append("SerialPort pool consists of:");
        for (Map.Entry<Port, SerialPort> entry : pool.entrySet()) {
            log.append("\nSerialPort: " + entry.getKey().getName() + ", isOpened: " + entry.getValue().isOpened());
        }
        logger.debug(log);
    }
}
