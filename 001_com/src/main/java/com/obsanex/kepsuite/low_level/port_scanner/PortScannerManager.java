package com.obsanex.kepsuite.low_level.port_scanner;

import java.util.TreeSet;

/**
 * Basic interface that represents a manager of scanners of ports.
 * Classes that implement this interface have to contain methods for handling
 * using by system ports independently of realization of a PortScanner.
 */
public interface PortScannerManager {
    /**
     * Aggregator of methods from all realizations of PortScanner
     * interface that are added to the manager.
     *
     * @return Set of objects represent a port.
     * If the Set is empty, it doesn't mean that there are no ports at all, because the capturing data from the system
     * may be failed. In this case it doesn't even understand that are no ports.
     */
    TreeSet<Port> getUsingPorts();
}
