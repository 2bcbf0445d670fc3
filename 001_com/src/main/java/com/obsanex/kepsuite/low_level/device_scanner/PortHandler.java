/*
 * Keeps the list of connected devices in step with the ports in use across successive calls. Each
 * getConnectedDevices call diffs the current ports against those remembered from the previous
 * call. Devices on vanished ports are closed and dropped. Each newly seen non-mock port is scanned
 * on its own thread while the caller waits on a latch. The remembered port set and device list are
 * static and shared by every caller. In mock mode, mock ports are merged into the used set and
 * scanned synchronously afterwards.
 */
package com.obsanex.kepsuite.low_level.device_scanner;

import com.obsanex.kepsuite.app_ui.app_settings.SessionSettings;
import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.low_level.connection_pool.ConnectionPoolManager;
import com.obsanex.kepsuite.low_level.connection_pool.SerialPortPool;
import com.obsanex.kepsuite.low_level.mocks.PortScannerMock;
import com.obsanex.kepsuite.low_level.port_scanner.Port;
import com.obsanex.kepsuite.low_level.port_scanner.PortType;

import java.util.LinkedList;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

import org.apache.log4j.Logger;

public class PortHandler {
    private final static Logger logger = Logger.getLogger(PortHandler.class.getName());
    /**
     * Copies of the ports in use at the end of the previous call. It starts empty, so the first
     * call treats every port as new.
     */
    private static TreeSet<Port> oldPortList;
    /**
     * Handed to callers as is, so they hold this same live list that later calls change.
     */
    private static LinkedList<RegularMeasuringDeviceTO> connectedDevices;

    static {
        oldPortList = new TreeSet<>();
        connectedDevices = new LinkedList<RegularMeasuringDeviceTO>();
    }

    public static void deletePortFromOldPortList(Port port) {
        oldPortList.remove(port);
    }

    public static LinkedList<RegularMeasuringDeviceTO> getConnectedDevices(TreeSet<Port> usingPorts) {
        boolean workWithMock = false;
        if (SessionSettings.isWorkWithMock()) {
            workWithMock = true;
        }
        if (workWithMock) {
            for (Port port: PortScannerMock.getPorts()) {
                // Mock ports are added into the caller's set, so they remain in it after return.
                usingPorts.add(port);
            }
        }
        logger.debug("Using ports: " + getPortsInf(usingPorts));

        // This result is only logged and passed to cloneUsingPorts. The remove and add decisions
        // below come from the two one-way differences.
        TreeSet<Port> alterationPortList = getPortsWithAlterations(usingPorts);
        logger.debug("Alteration port list: " + getPortsInf(alterationPortList));

        // Old minus current gives the vanished ports, and the next line's current minus old gives
        // the new ones. For example, old {COM1, COM3} and current {COM1, COM4} remove devices on
        // COM3 and scan COM4.
        removeDevices(findPortsWithAlterations(oldPortList, usingPorts));
        addDevices(findPortsWithAlterations(usingPorts, oldPortList));

        // This must come after both differences, because they read oldPortList before it is
        // replaced with the current ports.
        cloneUsingPorts(usingPorts, alterationPortList);
        if (workWithMock) {
            // addDevices skips mock ports, so they are scanned here on the calling thread, on
            // every mock-mode call and not only when a mock port is new.
            scanMockPorts();
        }
        return connectedDevices;
    }

    public static void scanMockPorts() {
        TreeSet<Port> portsWithMock = PortScannerMock.getPorts();
        for (Port port : portsWithMock) {
            // run is called directly rather than through a Thread, so the mock ports are scanned
            // one after another.
            new MockPortScanner(port).run();
            oldPortList.add(port);
        }
    }

    private static void removeDevices(TreeSet<Port> portsWithAlterations) {
        logger.debug("Alteration in removed ports: " + getPortsInf(portsWithAlterations));
        LinkedList<RegularMeasuringDeviceTO> deleted = new LinkedList<>();
        // Matching devices are collected first and removed in the second loop. Removing from the
        // LinkedList inside this for-each would throw ConcurrentModificationException.
        for (RegularMeasuringDeviceTO device : connectedDevices) {
            if (portsWithAlterations.contains(device.getPort())) {

                // The port's serial port is closed and its pooled connection dropped before the
                // device leaves the list.
                ConnectionPoolManager.closeConnection(device.getPort());
                deleted.add(device);
                logger.debug("Device is deleted: " + device.getModel());
            }
        }
        for (RegularMeasuringDeviceTO device : deleted) {
            connectedDevices.remove(device);
        }
    }


    private static void addDevices(TreeSet<Port> portsWithAlterations) {
        logger.debug("Alteration in added ports: " + getPortsInf(portsWithAlterations));
        int noMockPorts = 0;
        for (Port port: portsWithAlterations) {
            if (port.getType() != PortType.MOCK){
                noMockPorts++;
            }
        }
        // The latch counts only non-mock ports because only they get a scanner thread. With none,
        // await returns at once.
        CountDownLatch synchronizer = new CountDownLatch(noMockPorts);

        for (Port port: portsWithAlterations) {
            if (port.getType() == PortType.MOCK)
                continue;
            // Every thread gets the shared latch. The wait below ends only when the count reaches
            // zero, so each RegularPortScanner must count down once.
            new Thread(new RegularPortScanner(port, synchronizer),"RegularPortScanner thread, port: " + port.getName()).start();

        }
        try {
            logger.info("Waiting scanning threads");
            synchronizer.await();
            logger.info("Finished scanning threads");
            SerialPortPool.printPoolState();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * The class-level lock serializes concurrent adds to the shared LinkedList.
     */
    static synchronized void addDeviceToListOfConnected(RegularMeasuringDeviceTO regularMeasuringDeviceTO) {
        connectedDevices.add(regularMeasuringDeviceTO);
    }

    static synchronized void removeDeviceFromListOfConnectedByPort(Port port) {
        for (RegularMeasuringDeviceTO device : connectedDevices) {
            // Matches by port name only and removes just the first device found. The break leaves
            // the loop right after the removal, before the iterator could throw
            // ConcurrentModificationException.
            if (device.getPort().getName().equals(port.getName())) {
                connectedDevices.remove(device);
                break;
            }
        }
    }

    private static TreeSet<Port> getPortsWithAlterations(TreeSet<Port> usingPorts) {
        // Takes the difference from the larger set to the smaller one. Old {COM1} and current
        // {COM1, COM2} give {COM2}; equal sizes give the vanished ports.
        if (usingPorts.size() > oldPortList.size()) {
            return findPortsWithAlterations(usingPorts, oldPortList);
        }

        return findPortsWithAlterations(oldPortList, usingPorts);
    }

    /**
     * Returns the ports of portsExt that have no equal port in portsInt, found by a nested equals
     * scan.
     */
    private static TreeSet<Port> findPortsWithAlterations(TreeSet<Port> portsExt, TreeSet<Port> portsInt) {
        TreeSet<Port> portsWithAlterations = new TreeSet<>();

        for (Port oldPort : portsExt) {
            boolean isCompare = false;
            for (Port newPort : portsInt) {
                if (newPort.equals(oldPort)) {
                    isCompare = true;
                    break;
                }
            }
            if (!isCompare) {
                portsWithAlterations.add(oldPort);
            }
        }
        return portsWithAlterations;
    }

    private static void cloneUsingPorts(TreeSet<Port> usingPorts, TreeSet<Port> alterationPortList) {
        // Rebuilds the remembered set from new Port objects copying only name and type, so it
        // doesn't share the caller's Port instances.
        oldPortList.clear();
        for (Port port : usingPorts) {
            if (oldPortList.size() > usingPorts.size() && alterationPortList.contains(port)) {
                continue;
            }
            Port p = new Port();
            p.setName(port.getName());
            p.setType(port.getType());
            oldPortList.add(p);
        }
    }

    /**
     * Builds a comma-separated list of port names for logging, such as COM1, COM3. The trailing
     * comma and space are deleted, and an empty set gives none.
     */
    private static StringBuilder getPortsInf(TreeSet<Port> ports) {
        StringBuilder portsLog = new StringBuilder();
        if (ports.size() == 0) {
            portsLog.append(" none");
            return portsLog;
        }
        for (Port port : ports) {
            portsLog.append(port.getName() + ", ");
        }
        portsLog.delete(portsLog.length() - 2, portsLog.length());
        return portsLog;
    }
}
