/*
 * Entry point for refreshing the device list. getConnectedDevices asks the port scanner for the
 * ports in use, and PortHandler diffs them against the previous call and scans new ports.
 * MetaDataHandler then fills in model and display names.
 */
package com.obsanex.kepsuite.low_level.device_scanner;

import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.low_level.port_scanner.Port;
import com.obsanex.kepsuite.low_level.port_scanner.win7.PortScannerManagerImpl;

import java.util.LinkedList;
import java.util.TreeSet;

public class ConnectedDeviceManager {
    private LinkedList<RegularMeasuringDeviceTO> connectedDevices;
    private PortScannerManagerImpl portScannerManager;
    private MetaDataHandler adapterMetaDataHandler;

    public ConnectedDeviceManager() {
        adapterMetaDataHandler = new MetaDataHandler();
        portScannerManager = new PortScannerManagerImpl();
    }


    public LinkedList<RegularMeasuringDeviceTO> getConnectedDevices() {
        TreeSet<Port> usingPorts = portScannerManager.getUsingPorts();
        // PortHandler returns its own static list, so this field holds the same object that later
        // scans modify.
        connectedDevices = PortHandler.getConnectedDevices(usingPorts);
        // A single MetaDataHandler is kept, so its memory of the previous list persists between
        // calls.
        adapterMetaDataHandler.addMainInformationAboutDevices(connectedDevices);
        return connectedDevices;
    }


}
