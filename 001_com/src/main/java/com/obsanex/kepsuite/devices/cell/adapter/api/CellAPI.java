package com.obsanex.kepsuite.devices.cell.adapter.api;

import com.obsanex.kepsuite.devices.cell.adapter.entity.AdjustmentData;
import com.obsanex.kepsuite.devices.cell.adapter.entity.Log;
import com.obsanex.kepsuite.devices.cell.adapter.entity.MeasurementData;
import com.obsanex.kepsuite.devices.cell.adapter.entity.ServiceData;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;

/**
 * API for Cell.
 */
public interface CellAPI {
    /**
     * Set ConnectionBusAPI.
     *
     * @param bus An instance of ConnectionBusAPI.
     */
    void setBus(ConnectionBusAPI bus);

    /**
     * Get metadata of device.
     *
     * @return An instance of metadata.
     */
    ServiceData getServiceData();

    /**
     * Set metadata to device.
     *
     * @param serviceData An instance of metadata.
     * @return Result of setting information to device.
     */
    boolean setServiceData(ServiceData serviceData);

    /**
     * Get calibration data of device.
     *
     * @return An instance of calibration data.
     */
    AdjustmentData getAdjustmentData();

    /**
     * Set calibration data to device.
     *
     * @param adjustmentData An instance of calibration data.
     * @return Result of setting information to device.
     */
    boolean setAdjustmentData(AdjustmentData adjustmentData);

    /**
     * Get measurement data of device.
     *
     * @return An instance of measurement data.
     */
    MeasurementData getMeasurementData();

    /**
     * Index 0 is the first record, and each step moves by one record's register span. Returns null
     * when the device marks the slot empty. No bound is applied here: the register address is
     * computed from whatever index is passed.
     */
    Log getLog(int index);
}
