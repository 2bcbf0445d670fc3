/*
 * Reads and writes MDLT calibration data over the bus held by the owning MDLTAPIImpl, converting
 * between CalibrationData and raw register bytes. That bus must be set through setBus before any
 * call.
 */
package com.obsanex.kepsuite.devices.mdlt.adapter.api;

import com.obsanex.kepsuite.devices.mdlt.adapter.converter.BytesToCalibrationData;
import com.obsanex.kepsuite.devices.mdlt.adapter.converter.CalibrationDataToBytes;
import com.obsanex.kepsuite.devices.mdlt.adapter.entity.CalibrationData;

public class CalibrationManager {
    private MDLTAPIImpl manager;

    public CalibrationManager(MDLTAPIImpl manager) {
        this.manager = manager;
    }

    //=================
    //Calibration Data
    //=================
    public CalibrationData getCalibrationData() {
        // Reads two registers starting at 133 and decodes them. The write methods target 127 and
        // 129 instead, so written data is not read back from the same address.
        byte[] calibrationBytes = manager.getConnectionBusAPI().getRegisters(133, 2);
        CalibrationData calibrationData = BytesToCalibrationData.convert(calibrationBytes);
        return calibrationData;
    }
    public boolean setCalibrationDataPositiveScheme(CalibrationData calibrationData) {
        byte[] bytes = CalibrationDataToBytes.convert(calibrationData);
        // The positive and negative schemes share one encoder and differ only in their start
        // register.
        return manager.getConnectionBusAPI().setRegisters(127, bytes);
    }
    public boolean setCalibrationDataNegativeScheme(CalibrationData calibrationData) {
        byte[] bytes = CalibrationDataToBytes.convert(calibrationData);
        return manager.getConnectionBusAPI().setRegisters(129, bytes);
    }
}
