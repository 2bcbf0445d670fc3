/*
 * Operations the MDLT adapter offers once a bus is set: reading the device description and test
 * reports, writing the tg calculation condition, and reading or writing calibration data for the
 * positive and negative schemes.
 */
package com.obsanex.kepsuite.devices.mdlt.adapter.api;

import com.obsanex.kepsuite.devices.mdlt.adapter.entity.CalibrationData;
import com.obsanex.kepsuite.devices.mdlt.adapter.entity.MDLT;
import com.obsanex.kepsuite.devices.mdlt.adapter.entity.TestReport;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;

public interface MDLTAPI {
    void setBus(ConnectionBusAPI bus);
    MDLT getDevice();
    TestReport getTestReports();
    boolean setCalculateTg(int condition);
    CalibrationData getCalibrationData();
    boolean setCalibrationDataPositiveScheme(CalibrationData calibrationData);
    boolean setCalibrationDataNegativeScheme(CalibrationData calibrationData);
}
