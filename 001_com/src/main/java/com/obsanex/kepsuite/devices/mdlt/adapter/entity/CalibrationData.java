/*
 * Holds the single calibration value, a float phase, which is decoded from device bytes and
 * encoded back to them.
 */
package com.obsanex.kepsuite.devices.mdlt.adapter.entity;

public class CalibrationData {

    private float CalibrationPhase;

    public float getCalibrationPhase() {
        return CalibrationPhase;
    }

    public void setCalibrationPhase(float calibrationPhase) {
        CalibrationPhase = calibrationPhase;
    }
}
