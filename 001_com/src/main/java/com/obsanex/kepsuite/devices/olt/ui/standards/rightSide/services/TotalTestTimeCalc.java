/*
 * Estimates one test run's duration from a StandardCell's timing values and returns it, divided by
 * 60, as text with one decimal place.
 */
package com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.services;

import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.entities.StandardCell;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities.StirMode;

public class TotalTestTimeCalc {

    public static String getCommonTimeOfTest(StandardCell cellValues) {

        double stirBefore = cellValues.getStirTimeBeforeTest();
        double pauseBefore = cellValues.getPauseTimeBeforeTest();
        double maxVoltage = cellValues.getVoltageMaxValue();
        double voltageRiseRate = cellValues.getVoltageRiseRate();
        double stirInter = cellValues.getStirTimeBetweenBreakdowns();
        double pauseInter = cellValues.getPauseTimeBetweenBreakdowns();
        int testCount = cellValues.getBreakdownsInTest();
        StirMode stirMode = cellValues.getStirDuringEntireTest();
        double result = 0;

        // The time to ramp to the maximum voltage; a rise rate of zero gives Infinity, or NaN when
        // the maximum is also zero.
        double voltageRaceTime = maxVoltage / voltageRiseRate;

        result = getResult(stirBefore, pauseBefore, stirInter, pauseInter, testCount, stirMode, result, voltageRaceTime);

        return conversionToMinutes(result);
    }

    /**
     * Example in stir mode: stirBefore 120, ramp 30, stirInter 60 and six breakdowns give 120 +
     * (30 + 60) * 6 = 660, shown as "11.0". Custom mode adds both before times and both
     * between-breakdown times, and a mode outside the three cases returns the passed-in result, 0.
     */
    private static double getResult(double stirBefore, double pauseBefore, double stirInter, double pauseInter, int testCount, StirMode stirMode, double result, double voltageRaceTime) {
        switch (stirMode) {
            case stir:
                result = stirBefore + (voltageRaceTime + stirInter) * testCount;
                break;
            case no_stir:
                result = pauseBefore + (voltageRaceTime + pauseInter) * testCount;
                break;
            case custom:
                result = stirBefore + pauseBefore + (voltageRaceTime + stirInter + pauseInter) * testCount;
                break;
        }
        return result;
    }

    private static String conversionToMinutes(double in) {

        // String.format uses the default locale, so the decimal separator can be a comma.
        return String.format("%.1f", in / 60);

    }
}
