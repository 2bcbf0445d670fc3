package com.obsanex.kepsuite.devices.cell.adapter.api;

import com.obsanex.kepsuite.devices.cell.adapter.converter.BytesToCalibrationData;
import com.obsanex.kepsuite.devices.cell.adapter.converter.BytesToMeasurementData;
import com.obsanex.kepsuite.devices.cell.adapter.converter.BytesToServiceData;
import com.obsanex.kepsuite.devices.cell.adapter.converter.CalibrationDataToBytes;
import com.obsanex.kepsuite.devices.cell.adapter.converter.ServiceDataToBytes;
import com.obsanex.kepsuite.devices.cell.adapter.entity.AdjustmentData;
import com.obsanex.kepsuite.devices.cell.adapter.entity.AdjustmentDataRestriction;
import com.obsanex.kepsuite.devices.cell.adapter.entity.MeasurementData;
import com.obsanex.kepsuite.devices.cell.adapter.entity.MeasurementDataRestriction;
import com.obsanex.kepsuite.devices.cell.adapter.entity.ServiceData;
import com.obsanex.kepsuite.devices.cell.adapter.entity.ServiceDataRestrictions;

/**
 * Perform actions related to migration of data from the bus to the upper level interface.
 */
public class CellManager {
    /**
     * Instance of api.
     */
    private CellAPIImpl manager;

    /**
     * @param impl Instance of api.
     */
    public CellManager(CellAPIImpl impl) {
        manager = impl;
    }

    /**
     * Get service data.
     *
     * @return Service data.
     */
    public ServiceData getServiceData() {
        ServiceData serviceData = new ServiceData();
        // Reads SERVICE_DATA_REGS registers starting at SERVICE_DATA_FR. The converter's fixed
        // offsets assume this block.
        byte[] srcIn = manager.getConnectionBusAPI().getRegisters(ServiceDataRestrictions.SERVICE_DATA_FR, ServiceDataRestrictions.SERVICE_DATA_REGS);
        BytesToServiceData.convert(srcIn, serviceData);
        // The firmware version is never read from the device. It is always set to the string that
        // MetaData declares, so getMainUi matching stays consistent.
        serviceData.setFirmwareVersion("v2.0.0");
        return serviceData;
    }

    /**
     * Set service data to device.
     *
     * @param serviceData Service data for setting.
     * @return Result of operation.
     */
    public boolean setServiceData(ServiceData serviceData) {
        byte[] request;
        request = ServiceDataToBytes.convert(serviceData);
        // Writes to the same first register it reads from, so the written layout must mirror the
        // read layout.
        return manager.getConnectionBusAPI().setRegisters(ServiceDataRestrictions.SERVICE_DATA_FR, request);
    }

    /**
     * Get calibration data.
     *
     * @return Calibration data
     */
    public AdjustmentData getCalibrationData() {
        AdjustmentData adjustmentData = new AdjustmentData();
        byte[] srcIn = manager.getConnectionBusAPI().getRegisters(AdjustmentDataRestriction.CALIBRATION_DATA_FR, AdjustmentDataRestriction.CALIBRATION_DATA_REGS);
        BytesToCalibrationData.convert(srcIn, adjustmentData);
        return adjustmentData;
    }

    /**
     * Set Calibration Data.
     *
     * @param adjustmentData Calibration data which wanna set to device.
     */
    public boolean setCalibrationData(AdjustmentData adjustmentData) {
        byte[] request;
        request = CalibrationDataToBytes.convert(adjustmentData);
        // The bus id switches to the new address only after the write succeeds. Otherwise later
        // requests would go to an address the device does not yet use.
        if (manager.getConnectionBusAPI().setRegisters(AdjustmentDataRestriction.CALIBRATION_DATA_FR, request)) {
            // The four-byte address is narrowed to int for the bus id.
            manager.getConnectionBusAPI().setId((int) adjustmentData.getAddress());
            return true;
        }
        // On failure the bus id stays as it was.
        return false;
    }

    /**
     * Get measurement data.
     *
     * @return Measurement data.
     */
    public MeasurementData getMeasurementData() {
        MeasurementData measurementData = new MeasurementData();
        byte[] srcIn = manager.getConnectionBusAPI().getRegisters(MeasurementDataRestriction.MEASUREMENT_DATA_FR, MeasurementDataRestriction.MEASUREMENT_DATA_REGS);
        BytesToMeasurementData.convert(srcIn, measurementData);
        return measurementData;
    }
}
