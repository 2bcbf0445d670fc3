/*
 * Implements MDLTAPI by delegating to three helper managers. Each manager holds a back reference
 * to this object and reaches the device through getConnectionBusAPI. The managers are created in
 * the constructor but the bus only arrives through setBus, so setBus must run before any device
 * operation. Until then getConnectionBusAPI returns null.
 */
package com.obsanex.kepsuite.devices.mdlt.adapter.api;

import com.obsanex.kepsuite.devices.mdlt.adapter.entity.CalibrationData;
import com.obsanex.kepsuite.devices.mdlt.adapter.entity.MDLT;
import com.obsanex.kepsuite.devices.mdlt.adapter.entity.TestReport;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;

import org.apache.log4j.Logger;

public class MDLTAPIImpl implements MDLTAPI {
    static final Logger logger = Logger.getLogger(MDLTAPIImpl.class.getName());
    /**
     * All three managers share this one bus, so replacing it with setBus redirects every later
     * call.
     */
    private ConnectionBusAPI connectionBusAPI;

    private TestReportsManager testReportsManager;
    private DeviceManager deviceManager;
    private CalibrationManager calibrationManager;

    public MDLTAPIImpl() {
        testReportsManager = new TestReportsManager(this);
        deviceManager = new DeviceManager(this);
        calibrationManager = new CalibrationManager(this);
    }

    @Override
    public void setBus(ConnectionBusAPI bus) {
        connectionBusAPI = bus;
    }

    public ConnectionBusAPI getConnectionBusAPI() {
        return connectionBusAPI;
    }

    @Override
    public MDLT getDevice() {
        // Each call fills a new MDLT, so callers never share a device object.
        MDLT mdlt = new MDLT();
        deviceManager.fetchObjectDataFromDevice(mdlt);
        return mdlt;
    }

    @Override
    public TestReport getTestReports() {
        return testReportsManager.getTestReportFromDevice();
    }

    @Override
    public boolean setCalculateTg(int condition) {
        return testReportsManager.setCalculateTg(condition);
    }

    @Override
    public CalibrationData getCalibrationData() {
        return calibrationManager.getCalibrationData();
    }

    @Override
    public boolean setCalibrationDataPositiveScheme(CalibrationData calibrationData) {
        return calibrationManager.setCalibrationDataPositiveScheme(calibrationData);
    }

    @Override
    public boolean setCalibrationDataNegativeScheme(CalibrationData calibrationData) {
        return calibrationManager.setCalibrationDataNegativeScheme(calibrationData);
    }
}
