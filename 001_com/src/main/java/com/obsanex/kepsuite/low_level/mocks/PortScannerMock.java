/*
 * Holds a fixed mock port, COM3 of type MOCK, paired with a bus that answers every device id
 * request with a fixed signature; both collections are filled once in the static initializer.
 */
package com.obsanex.kepsuite.low_level.mocks;

import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;
import com.obsanex.kepsuite.low_level.port_scanner.Port;
import com.obsanex.kepsuite.low_level.port_scanner.PortType;

import java.util.HashMap;
import java.util.TreeSet;

/**
 * Class for scanning of mocks.
 */
public class PortScannerMock {
    private static TreeSet<Port> ports = new TreeSet<>();
    private static HashMap<Port, ConnectionBusMockImpl> mockConnections = new HashMap<>();

    static {
        Port port = new Port();
        port.setName("COM3");
        port.setType(PortType.MOCK);
        ports.add(port);
        mockConnections.put(port, new ConnectionBusMock("KEP_OLT-A_v3.0.0"));
    }

    public static TreeSet<Port> getPorts() {
        return ports;
    }

    /**
     * Returns null for any port not registered here.
     */
    public static ConnectionBusAPI getConnection(Port port) {
        return mockConnections.get(port);
    }
}
