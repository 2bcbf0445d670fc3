/*
 * Static map from Port to the SerialConnection built on that port's opened SerialPort, shared by
 * every caller. create rejects a port that is already present with a RuntimeException and reports
 * a failing constructor as an IOException. remove only drops the map entry and throws
 * NullPointerException for an unknown port.
 */
package com.obsanex.kepsuite.low_level.connection_pool;

import com.obsanex.kepsuite.low_level.port_scanner.Port;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import kep.j2mod.net.SerialConnection;
import kep.jssc.SerialPort;

public class SerialConnectionPool {
    private static ConcurrentHashMap<Port, SerialConnection> pool = new ConcurrentHashMap<>();

    public static boolean isExist(Port port) {
        return pool.containsKey(port);
    }

    public static void create(Port port, SerialPort serialPort) throws IOException {
        if (pool.containsKey(port)) {
            throw new RuntimeException("SerialConnection on port; " + port.getName() + " is exist");
        }
        try {
            SerialConnection connection = new SerialConnection(serialPort);
            // The entry is stored only after the constructor succeeds, so a failed create leaves
            // the pool unchanged.
            pool.put(port, connection);
        } catch (Exception e) {
            throw new IOException("Exception while open SerialConnection on port: " + port.getName());
        }
    }

    public static SerialConnection get(Port port) {
        return pool.get(port);
    }

    public static void remove(Port port) throws IOException {
        if (!pool.containsKey(port)) {
            throw new NullPointerException("SerialConnection: " + port.getName() + " is not exist.");
        }

        // Only the map entry is removed here; closing the underlying serial port is left to
        // SerialPortPool.
        pool.remove(port);
    }

}
