/*
 * Decodes a calibration reply into a new CalibrationData. The four bytes at offsets 0–3 become its
 * float phase, so data must hold at least four bytes.
 */
package com.obsanex.kepsuite.devices.mdlt.adapter.converter;

import com.obsanex.kepsuite.devices.mdlt.adapter.entity.CalibrationData;
import com.obsanex.kepsuite.util.Converters;

public class BytesToCalibrationData {

    public static CalibrationData convert (byte [] data) {
        CalibrationData calibrationData = new CalibrationData();

        float calibrationPhase = Converters.convertFourBytesToFloat(
                data[0],
                data[1],
                data[2],
                data[3]
        );
        calibrationData.setCalibrationPhase(calibrationPhase);

        return calibrationData;
    }
}
