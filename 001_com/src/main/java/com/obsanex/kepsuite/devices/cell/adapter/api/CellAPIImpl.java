package com.obsanex.kepsuite.devices.cell.adapter.api;

import com.obsanex.kepsuite.devices.cell.adapter.entity.AdjustmentData;
import com.obsanex.kepsuite.devices.cell.adapter.entity.Log;
import com.obsanex.kepsuite.devices.cell.adapter.entity.MeasurementData;
import com.obsanex.kepsuite.devices.cell.adapter.entity.ServiceData;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;

/**
 * A structure of API object. It used by the same name main API-object for communicate
 * with other parts.
 */

public class CellAPIImpl implements CellAPI {
    /**
     * The application interface for communicating with the bus.
     */
    private ConnectionBusAPI connectionBusAPI;
    /**
     * A component that performs actions that are related to Cell device.
     */
    private CellManager cellManager;
    /**
     * A component that performs actions that are related to logs.
     */
    private LogsManager logsManager;

    /**
     * Creates the managers that work through this API.
     */
    public CellAPIImpl() {
        // Both managers keep a reference to this object and fetch the bus from it on every call. A
        // later setBus therefore takes effect without rebuilding them.
        cellManager = new CellManager(this);
        logsManager = new LogsManager(this);
    }

    /**
     * Return connection bus api
     */
    public ConnectionBusAPI getConnectionBusAPI() {
        // Null until setBus has been called.
        return connectionBusAPI;
    }

    @Override
    public void setBus(ConnectionBusAPI bus) {
        // The bus may be replaced at any time, and every later manager call uses the new one.
        connectionBusAPI = bus;
    }

    @Override
    public ServiceData getServiceData() {
        return cellManager.getServiceData();
    }

    @Override
    public boolean setServiceData(ServiceData serviceData) {
        return cellManager.setServiceData(serviceData);
    }

    @Override
    public AdjustmentData getAdjustmentData() {
        // Adjustment data here and calibration data in the manager are the same register block.
        return cellManager.getCalibrationData();
    }

    @Override
    public boolean setAdjustmentData(AdjustmentData adjustmentData) {
        return cellManager.setCalibrationData(adjustmentData);
    }

    @Override
    public MeasurementData getMeasurementData() {
        return cellManager.getMeasurementData();
    }

    @Override
    public Log getLog(int index) {
        return logsManager.getLog(index);
    }
}
