/*
 * Encodes CalibrationData for sending. The phase is turned into four bytes by
 * Converters.convertFloatToFourBytes and appended to an empty array through
 * GeneralUtil.mergeArrays.
 */
package com.obsanex.kepsuite.devices.mdlt.adapter.converter;

import com.obsanex.kepsuite.devices.mdlt.adapter.entity.CalibrationData;
import com.obsanex.kepsuite.util.Converters;
import com.obsanex.kepsuite.util.GeneralUtil;

public class CalibrationDataToBytes {

    public static byte[] convert(CalibrationData calibrationData) {
        byte[] data = new byte[0];

        data = GeneralUtil.mergeArrays(data, convertCalibrationPhase(calibrationData.getCalibrationPhase()));

        return data;
    }

    public static byte[] convertCalibrationPhase(float value) {
        return Converters.convertFloatToFourBytes(value);
    }
}
