package com.obsanex.kepsuite.low_level.port_scanner.win7;

import com.obsanex.kepsuite.low_level.port_scanner.Port;
import com.obsanex.kepsuite.low_level.port_scanner.PortScanner;
import com.obsanex.kepsuite.low_level.port_scanner.PortType;

import java.util.TreeSet;

import kep.jssc.SerialPortList;

/**
 * Implementation of PortScaner interface using JSSC library.
 * JSSC is used for connection to ports, detect all ports in system, low level control, but it can catch only export serial ports.
 * It doesn't catch ports from GPIO of Raspbbery or Unix ports.
 */
public class JSSCScannerImpl implements PortScanner {
    public JSSCScannerImpl() {
    }

    @Override
    public TreeSet<Port> getUsingPorts() {
        // An empty name array yields an empty set, which does not prove there are no ports.
        String[] usingPorts = SerialPortList.getPortNames();
        return this.convertArrayToPortSet(usingPorts);
    }

    /**
     * Every name becomes a COM port in a new set; names the set treats as equal are kept once.
     */
    public TreeSet<Port> convertArrayToPortSet(String[] usingPorts) {
        TreeSet<Port> usingPortsList = new TreeSet<>();
        for (String usingPort : usingPorts) {
            Port port = new Port();
            port.setName(usingPort);
            port.setType(PortType.COM);
            usingPortsList.add(port);
        }
        return usingPortsList;
    }
}
