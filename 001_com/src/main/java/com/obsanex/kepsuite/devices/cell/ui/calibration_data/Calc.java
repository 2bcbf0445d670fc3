/*
 * Static arithmetic for calibration rows. differenceInPercentage gives difference as a percentage
 * of reference, rounded to two decimals. error gives errorThreshold percent of a value, rounded to
 * one decimal; lowLevel subtracts it from the value and highLevel adds it.
 */
package com.obsanex.kepsuite.devices.cell.ui.calibration_data;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Calc {

    public static float differenceInPercentage(long difference, long reference) {
        if (reference == 0)
            return Float.POSITIVE_INFINITY;

        // E.g. difference -50 and reference 2350 give about -0.0213, which times 100 rounds to
        // -2.13.
        BigDecimal percentage =
                new BigDecimal(((float) difference / reference));
        percentage = percentage.multiply(new BigDecimal(100));
        percentage = percentage.setScale(2, RoundingMode.HALF_UP);

        return percentage.floatValue();
    }

    public static float lowLevel(int errorThreshold, long value) {
        float lowLevel = value - error(errorThreshold, value);

        return lowLevel;
    }

    public static float highLevel(int errorThreshold, long value) {
        float highLevel = value + error(errorThreshold, value);

        return highLevel;
    }

    public static float error(int errorThreshold, long value) {
        float multiple = (float) errorThreshold / 100;
        float error = multiple * value;
        float res = BigDecimal.valueOf(error).setScale(1, RoundingMode.HALF_UP).floatValue();

        return res;
    }


}
