/*
 * Builds fixed sets of breakdown-test parameters. The first five are filled with concrete values
 * through the Standard setters. The other five come from Standard.getEmpty(). getStandards gathers
 * all ten in slot order, which is the order Standards uses to fill its array.
 */
package com.obsanex.kepsuite.devices.olt.mock.standard;

import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;

import java.util.LinkedList;

public class BasicStandards {
    /**
     * Each call builds a new Standard, so a caller may change the result without affecting later
     * calls. This set is the only one that stirs during the entire test, and it waits between
     * breakdowns with pause times rather than stir times.
     */
    public static Standard getStandard1(){
        Standard standard = new Standard();
        standard.setStandardTitle("IEC 60156-1234");

        // Electrode shape and deviation formula are integer codes passed through as-is; across the
        // sets they take values 1 to 3.
        standard.setElectrodeShape(2);
        standard.setElectrodeGap(2.5);
        standard.setVoltageFrequency(50);
        standard.setVoltageRiseRate(2);
        standard.setVoltageMaxValue(80);

        standard.setBreakdownsInTest(6);
        standard.setStirTimeBeforeTest(0);
        standard.setPauseTimeBeforeTest(300);
        standard.setStirTimeBetweenBreakdowns(0);
        standard.setPauseTimeBetweenBreakdowns(120);

        standard.setStirDuringEntireTest(true);
        standard.setStandardDeviationFormula(2);

        return standard;
    }

    /**
     * Same gap, frequency, rise rate, maximum voltage and breakdown count as the first set. The
     * 300 and 120 timing values move from the pause setters to the stir setters.
     */
    public static Standard getStandard2(){
        Standard standard = new Standard();
        standard.setStandardTitle("IEC 60156");

        standard.setElectrodeShape(1);
        standard.setElectrodeGap(2.5);
        standard.setVoltageFrequency(50);
        standard.setVoltageRiseRate(2);
        standard.setVoltageMaxValue(80);

        standard.setBreakdownsInTest(6);
        standard.setStirTimeBeforeTest(300);
        standard.setPauseTimeBeforeTest(0);
        standard.setStirTimeBetweenBreakdowns(120);
        standard.setPauseTimeBetweenBreakdowns(0);

        standard.setStirDuringEntireTest(false);
        standard.setStandardDeviationFormula(1);

        return standard;
    }

    /**
     * The only set with a rise rate below 1 (0.5). It takes five breakdowns instead of six and has
     * an integer gap of 2.
     */
    public static Standard getStandard3(){
        Standard standard = new Standard();
        standard.setStandardTitle("ASTM D1816");

        standard.setElectrodeShape(2);
        standard.setElectrodeGap(2);
        standard.setVoltageFrequency(50);
        standard.setVoltageRiseRate(0.5);
        standard.setVoltageMaxValue(80);

        standard.setBreakdownsInTest(5);
        standard.setStirTimeBeforeTest(0);
        standard.setPauseTimeBeforeTest(180);
        standard.setStirTimeBetweenBreakdowns(0);
        standard.setPauseTimeBetweenBreakdowns(60);

        standard.setStirDuringEntireTest(false);
        standard.setStandardDeviationFormula(3);

        return standard;
    }

    /**
     * Before the test both stir and pause times are zero, so the first breakdown follows without
     * any wait; only a stir time of 60 separates breakdowns.
     */
    public static Standard getStandard4(){
        Standard standard = new Standard();
        standard.setStandardTitle("ASTM D8777");

        standard.setElectrodeShape(1);
        standard.setElectrodeGap(2.54);
        standard.setVoltageFrequency(50);
        standard.setVoltageRiseRate(3.0);
        standard.setVoltageMaxValue(80);

        standard.setBreakdownsInTest(5);
        standard.setStirTimeBeforeTest(0);
        standard.setPauseTimeBeforeTest(0);
        standard.setStirTimeBetweenBreakdowns(60);
        standard.setPauseTimeBetweenBreakdowns(0);

        standard.setStirDuringEntireTest(false);
        standard.setStandardDeviationFormula(2);

        return standard;
    }

    /**
     * Like the first set in electrode, rise rate and breakdown count, but without stirring and
     * with a shorter pause of 60 only between breakdowns.
     */
    public static Standard getStandard5(){
        Standard standard = new Standard();
        standard.setStandardTitle("IP 295");

        standard.setElectrodeShape(2);
        standard.setElectrodeGap(2.5);
        standard.setVoltageFrequency(50);
        standard.setVoltageRiseRate(2);
        standard.setVoltageMaxValue(80);

        standard.setBreakdownsInTest(6);
        standard.setStirTimeBeforeTest(0);
        standard.setPauseTimeBeforeTest(0);
        standard.setStirTimeBetweenBreakdowns(0);
        standard.setPauseTimeBetweenBreakdowns(60);

        standard.setStirDuringEntireTest(false);
        standard.setStandardDeviationFormula(1);

        return standard;
    }

    /**
     * Slots six to ten hold no defined parameters; each returns whatever Standard.getEmpty()
     * gives.
     */
    public static Standard getStandard6(){ return Standard.getEmpty(); }

    public static Standard getStandard7(){
        return Standard.getEmpty();
    }

    public static Standard getStandard8(){
        return Standard.getEmpty();
    }

    public static Standard getStandard9(){
        return Standard.getEmpty();
    }

    public static Standard getStandard10(){
        return Standard.getEmpty();
    }

    /**
     * Builds a fresh ten-element list on each call, so index i holds getStandard(i + 1).
     */
    public static LinkedList<Standard> getStandards(){
        LinkedList<Standard> ls = new LinkedList<>();
        ls.add(getStandard1());
        ls.add(getStandard2());
        ls.add(getStandard3());
        ls.add(getStandard4());
        ls.add(getStandard5());
        ls.add(getStandard6());
        ls.add(getStandard7());
        ls.add(getStandard8());
        ls.add(getStandard9());
        ls.add(getStandard10());
        return ls;
    }
}
