package com.obsanex.kepsuite.low_level.port_scanner.win7;

import com.obsanex.kepsuite.low_level.port_scanner.Port;
import com.obsanex.kepsuite.low_level.port_scanner.PortScanner;
import com.obsanex.kepsuite.low_level.port_scanner.PortScannerManager;

import java.util.LinkedList;
import java.util.TreeSet;

public class PortScannerManagerImpl implements PortScannerManager {
    /**
     * The same instance is cleared and refilled on each call, so a set kept from an earlier call
     * changes too.
     */
    private TreeSet<Port> usingPorts;
    private LinkedList<PortScanner> portScanners;

    /**
     * Sometimes it is necessary to change the library for catching information
     * about using serial ports depending on error of that library.
     * PortScannerManager has a list of various implementations of catching information about ports and can
     * re-receive the ports set from another library if the current library can't catch a list of ports.
     * <p>
     * In this version used only one library JSSC for catching set of ports. There is no need to create
     * more than one port scanner, because JSSC doesn't even know about mocks. So have the wrong information.
     */

    public PortScannerManagerImpl() {
        this.usingPorts = new TreeSet<>();
        this.portScanners = new LinkedList<>();
        // JSSC is the only scanner, so mock ports never appear in this result.
        this.portScanners.add(new JSSCScannerImpl());
    }

    @Override
    public TreeSet<Port> getUsingPorts() {
        // Cleared first so ports gone since the last call drop out; results of all scanners are
        // merged.
        this.usingPorts.clear();
        for (PortScanner portScanner : this.portScanners) {
            this.usingPorts.addAll(portScanner.getUsingPorts());
        }
        return this.usingPorts;
    }
}
