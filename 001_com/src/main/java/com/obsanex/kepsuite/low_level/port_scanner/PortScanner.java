package com.obsanex.kepsuite.low_level.port_scanner;

import java.util.TreeSet;

/**
 * Basic interface that represent a scanner of ports.
 * The goal: to capture data from real system about using serial ports.
 */
public interface PortScanner {
    /**
     * Method allow catching all physical serial ports attached in the system.
     *
     * @return Set of objects represent a port.
     * If the Set is empty, it doesn't mean that there are no ports at all, because the capturing data from the system
     * may be failed. In this case it doesn't even understand that are no ports.
     */
    TreeSet<Port> getUsingPorts();
}
