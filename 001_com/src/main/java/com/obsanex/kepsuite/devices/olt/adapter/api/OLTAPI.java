package com.obsanex.kepsuite.devices.olt.adapter.api;

import com.obsanex.kepsuite.devices.olt.adapter.entity.OLT;
import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;
import com.obsanex.kepsuite.devices.olt.adapter.entity.TestReport;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;

import java.util.LinkedList;

/**
 * Main API interface for work with OLT device.
 */
public interface OLTAPI {

    /**
     * Replaces the bus used by every later call, including calls from the managers.
     */
    void setBus(ConnectionBusAPI bus);

    /**
     * Generate new OLT from byte[] data got from the device (getting all data).
     *
     * @return - OLT object with filled fields.
     */
    OLT getDevice();

    /**
     * Fills only firmware version and model from the device ID. OLTAPIImpl returns null on
     * failure.
     */
    OLT getDataFrom11Function();

    /**
     * Get 10 Standards from device, 3 in one request.
     */
    LinkedList<Standard> getStandards();

    /**
     * Writes standards to device into consecutive files.
     *
     * @return - quantity of successfully (rightly) written standards.
     */
    int setStandards(LinkedList<Standard> standards);

    /**
     * Get all TestReports from device. Exact quantity gets from OLT.getReportsInMemory().
     */
    LinkedList<TestReport> getTestReports();

    /**
     * Writes service data, max test voltage and current date. Returns true only if every write is
     * accepted.
     */
    boolean setAllData(OLT deviceFromUi);

    /**
     * Only the date of deviceFromUi is written; deviceFromUi must not be null.
     */
    boolean setCurrentDate(OLT deviceFromUi);

    boolean setSqueak();

    boolean setLogo(byte[] logo);
}
