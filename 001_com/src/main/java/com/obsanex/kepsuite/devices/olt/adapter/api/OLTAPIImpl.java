/*
 * Implements OLTAPI by building one manager of each kind, each holding a back reference to this
 * object and fetching the bus through getConnectionBusAPI on every call. The bus starts as a
 * MockOLTConnectionBus built with the delay flag. setBus swaps it, and the managers use the new
 * bus on their next call because none of them caches it. getDevice and getDataFrom11Function turn
 * any exception into a null result.
 */
package com.obsanex.kepsuite.devices.olt.adapter.api;

import com.obsanex.kepsuite.devices.olt.adapter.entity.OLT;
import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;
import com.obsanex.kepsuite.devices.olt.adapter.entity.TestReport;
import com.obsanex.kepsuite.devices.olt.mock.MockOLTConnectionBus;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;

import java.util.LinkedList;

import org.apache.log4j.Logger;

public class OLTAPIImpl implements OLTAPI {

    private static final Logger logger = Logger.getLogger(OLTAPIImpl.class.getName());

    private ConnectionBusAPI connectionBusAPI;

    /**
     * Holds the most recent result of getDevice or getDataFrom11Function and is overwritten, or
     * set to null, by each call, including calls that TestReportsManager makes through getDevice.
     */
    private OLT device;

    private StandardsManager standardsManager;
    private DeviceManager deviceManager;
    private TestReportsManager testReportsManager;
    private ChangeLogoManager changeLogoManager;

    /**
     * The managers receive this object before the constructor finishes; they only store the
     * reference.
     */
    public OLTAPIImpl(boolean instanceWithDelay) {
        standardsManager = new StandardsManager(this);
        deviceManager = new DeviceManager(this);
        testReportsManager = new TestReportsManager(this);
        changeLogoManager = new ChangeLogoManager(this);
        connectionBusAPI = new MockOLTConnectionBus(instanceWithDelay);
    }

    public ConnectionBusAPI getConnectionBusAPI() {
        return connectionBusAPI;
    }

    @Override
    public void setBus(ConnectionBusAPI bus) {
        this.connectionBusAPI = bus;
    }

    @Override
    public OLT getDevice() {

        // A new OLT every call; on an exception, the partly filled object is dropped and null is
        // returned.
        device = new OLT();
        try {
            deviceManager.getDataFromEquipmentAndFillDeviceInArgument(device);
        } catch (Exception e) {
            logger.error("Error while getting data from the device: " + e.getMessage());
            device = null;
        }

        return device;
    }

    @Override
    public OLT getDataFrom11Function() {
        device = new OLT();
        try {
            deviceManager.getDataFrom11Function(device);
        } catch (Exception e) {
            logger.error("Error while getting data from the device: " + e.getMessage());
            device = null;
        }

        return device;
    }

    @Override
    public LinkedList<Standard> getStandards() {

        return standardsManager.getStandardsFromDevice();
    }

    @Override
    public int setStandards(LinkedList<Standard> standards) {

        return standardsManager.setStandardsToDevice(standards);
    }

    @Override
    public LinkedList<TestReport> getTestReports() {

        return testReportsManager.getTestReportsFromDevice();
    }

    @Override
    public boolean setAllData(OLT deviceFromUi) {
        return deviceManager.setServiceData(deviceFromUi);
    }

    @Override
    public boolean setCurrentDate(OLT deviceFromUi) {
        // Only the current date of the given OLT is used.
        return deviceManager.setCurrentDate(deviceFromUi.getCurrentDate());
    }

    @Override
    public boolean setSqueak() {
        return deviceManager.setSqueak();
    }

    @Override
    public boolean setLogo(byte[] logo) {
        return changeLogoManager.setLogo(logo);
    }
}
