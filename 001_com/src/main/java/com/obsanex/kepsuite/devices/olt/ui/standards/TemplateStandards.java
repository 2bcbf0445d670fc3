/*
 * Supplies the built-in test standard presets as Standard objects. Each getStandardN builds and
 * fills a new Standard on every call. A static initializer adds the ten results once, in order, to
 * the list that getStandards returns. That order puts "Empty" at index 0 and "Single test" at
 * index 9.
 */
package com.obsanex.kepsuite.devices.olt.ui.standards;

import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;

import java.util.LinkedList;

public class TemplateStandards {

    /**
     * This list is created and filled once when the class loads. getStandards hands out this same
     * instance, so a change one caller makes is seen by every later caller.
     */
    private static LinkedList<Standard> list = new LinkedList<>();

    static {
        // The list holds the objects built here at class load, which are separate from the ones a
        // later direct getStandardN call returns, so editing one does not change the other.
        list.add(getStandard1());
        list.add(getStandard2());
        list.add(getStandard3());
        list.add(getStandard4());
        list.add(getStandard5());
        list.add(getStandard6());
        list.add(getStandard7());
        list.add(getStandard8());
        list.add(getStandard9());
        list.add(getStandard10());
    }

    /**
     * The only preset with max voltage 10 and gap 1.0. Every stir and pause value is 0, and it
     * runs a single breakdown.
     */
    public static Standard getStandard1() {
        Standard standard = new Standard();

        standard.setStandardTitle("Empty");
        standard.setElectrodeShape(0);
        standard.setElectrodeGap(1.0);
        standard.setVoltageFrequency(50d);
        standard.setVoltageRiseRate(0.5d);
        standard.setVoltageMaxValue(10d);
        standard.setBreakdownsInTest(1);
        standard.setStirTimeBeforeTest(0);
        standard.setPauseTimeBeforeTest(0);
        standard.setStirTimeBetweenBreakdowns(0);
        standard.setPauseTimeBetweenBreakdowns(0);
        standard.setStirDuringEntireTest(false);
        standard.setStandardDeviationFormula(1);

        return standard;
    }

    /**
     * Has no stir steps, only pauses: 300 before the test and 120 between each of its six
     * breakdowns.
     */
    public static Standard getStandard2() {
        Standard standard = new Standard();

        standard.setStandardTitle("IEC 60156");
        standard.setElectrodeShape(1);
        standard.setElectrodeGap(2.5);
        standard.setVoltageFrequency(50d);
        standard.setVoltageRiseRate(2.0d);
        standard.setVoltageMaxValue(80d);
        standard.setBreakdownsInTest(6);
        standard.setStirTimeBeforeTest(0);
        standard.setPauseTimeBeforeTest(300);
        standard.setStirTimeBetweenBreakdowns(0);
        standard.setPauseTimeBetweenBreakdowns(120);
        standard.setStirDuringEntireTest(false);
        standard.setStandardDeviationFormula(1);

        return standard;
    }

    /**
     * The only preset with standard deviation formula 2, and the only one that sets both a stir
     * and a pause before the test and between breakdowns.
     */
    public static Standard getStandard3() {
        Standard standard = new Standard();

        standard.setStandardTitle("GOST 6581");
        standard.setElectrodeShape(1);
        standard.setElectrodeGap(2.5);
        standard.setVoltageFrequency(50d);
        standard.setVoltageRiseRate(2.0d);
        standard.setVoltageMaxValue(80d);
        standard.setBreakdownsInTest(6);
        standard.setStirTimeBeforeTest(60);
        standard.setPauseTimeBeforeTest(540);
        standard.setStirTimeBetweenBreakdowns(60);
        standard.setPauseTimeBetweenBreakdowns(300);
        standard.setStirDuringEntireTest(false);
        standard.setStandardDeviationFormula(2);

        return standard;
    }

    /**
     * Stirs before the test and between breakdowns with no pauses. It is one of the two presets
     * that stir during the entire test.
     */
    public static Standard getStandard4() {
        Standard standard = new Standard();

        standard.setStandardTitle("IRAM 2341");
        standard.setElectrodeShape(1);
        standard.setElectrodeGap(2.5);
        standard.setVoltageFrequency(50d);
        standard.setVoltageRiseRate(2.0d);
        standard.setVoltageMaxValue(80d);
        standard.setBreakdownsInTest(6);
        standard.setStirTimeBeforeTest(300);
        standard.setPauseTimeBeforeTest(0);
        standard.setStirTimeBetweenBreakdowns(120);
        standard.setPauseTimeBetweenBreakdowns(0);
        standard.setStirDuringEntireTest(true);
        standard.setStandardDeviationFormula(1);

        return standard;
    }

    /**
     * Differs from IRAM 2341 in only three values: the title, a voltage frequency of 60 instead of
     * 50, and a stir time before the test of 600 instead of 300.
     */
    public static Standard getStandard5() {
        Standard standard = new Standard();

        standard.setStandardTitle("IP 295");
        standard.setElectrodeShape(1);
        standard.setElectrodeGap(2.5);
        standard.setVoltageFrequency(60d);
        standard.setVoltageRiseRate(2.0d);
        standard.setVoltageMaxValue(80d);
        standard.setBreakdownsInTest(6);
        standard.setStirTimeBeforeTest(600);
        standard.setPauseTimeBeforeTest(0);
        standard.setStirTimeBetweenBreakdowns(120);
        standard.setPauseTimeBetweenBreakdowns(0);
        standard.setStirDuringEntireTest(true);
        standard.setStandardDeviationFormula(1);

        return standard;
    }

    /**
     * Uses gap 2.0, rise rate 0.5 and max voltage 20, the lowest max voltage after Empty's 10. It
     * runs five breakdowns with stir steps but no pauses.
     */
    public static Standard getStandard6() {
        Standard standard = new Standard();

        standard.setStandardTitle("ASTM D1816");
        standard.setElectrodeShape(1);
        standard.setElectrodeGap(2.0);
        standard.setVoltageFrequency(50d);
        standard.setVoltageRiseRate(0.5d);
        standard.setVoltageMaxValue(20d);
        standard.setBreakdownsInTest(5);
        standard.setStirTimeBeforeTest(60);
        standard.setPauseTimeBeforeTest(0);
        standard.setStirTimeBetweenBreakdowns(180);
        standard.setPauseTimeBetweenBreakdowns(0);
        standard.setStirDuringEntireTest(false);
        standard.setStandardDeviationFormula(1);

        return standard;
    }

    /**
     * One of the two presets with electrode shape 2 and gap 2.54. It pauses 120 before the test
     * and 60 between breakdowns, with no stir steps.
     */
    public static Standard getStandard7() {
        Standard standard = new Standard();

        standard.setStandardTitle("ASTM D877A");
        standard.setElectrodeShape(2);
        standard.setElectrodeGap(2.54);
        standard.setVoltageFrequency(50d);
        standard.setVoltageRiseRate(3.0d);
        standard.setVoltageMaxValue(80d);
        standard.setBreakdownsInTest(5);
        standard.setStirTimeBeforeTest(0);
        standard.setPauseTimeBeforeTest(120);
        standard.setStirTimeBetweenBreakdowns(0);
        standard.setPauseTimeBetweenBreakdowns(60);
        standard.setStirDuringEntireTest(false);
        standard.setStandardDeviationFormula(1);

        return standard;
    }

    /**
     * Uses electrode shape 2 and gap 2.54 with the same rise rate, max voltage, breakdown count
     * and timing as ASTM D877A.
     */
    public static Standard getStandard8() {
        Standard standard = new Standard();

        standard.setStandardTitle("ASTM D877B");
        standard.setElectrodeShape(2);
        standard.setElectrodeGap(2.54);
        standard.setVoltageFrequency(50d);
        standard.setVoltageRiseRate(3.0d);
        standard.setVoltageMaxValue(80d);
        standard.setBreakdownsInTest(5);
        standard.setStirTimeBeforeTest(0);
        standard.setPauseTimeBeforeTest(120);
        standard.setStirTimeBetweenBreakdowns(0);
        standard.setPauseTimeBetweenBreakdowns(60);
        standard.setStirDuringEntireTest(false);
        standard.setStandardDeviationFormula(1);

        return standard;
    }

    /**
     * Shares electrode shape 0 only with Empty, and pauses 120 both before the test and between
     * its five breakdowns.
     */
    public static Standard getStandard9() {
        Standard standard = new Standard();

        standard.setStandardTitle("JIS C 2101(S)");
        standard.setElectrodeShape(0);
        standard.setElectrodeGap(2.5);
        standard.setVoltageFrequency(50d);
        standard.setVoltageRiseRate(3.0d);
        standard.setVoltageMaxValue(80d);
        standard.setBreakdownsInTest(5);
        standard.setStirTimeBeforeTest(0);
        standard.setPauseTimeBeforeTest(120);
        standard.setStirTimeBetweenBreakdowns(0);
        standard.setPauseTimeBetweenBreakdowns(120);
        standard.setStirDuringEntireTest(false);
        standard.setStandardDeviationFormula(1);

        return standard;
    }

    /**
     * Runs one breakdown after a pause of 5, with no stir steps. Its shape, gap, frequency, rise
     * rate and max voltage are the same as in IEC 60156.
     */
    public static Standard getStandard10() {
        Standard standard = new Standard();

        standard.setStandardTitle("Single test");
        standard.setElectrodeShape(1);
        standard.setElectrodeGap(2.5);
        standard.setVoltageFrequency(50d);
        standard.setVoltageRiseRate(2.0d);
        standard.setVoltageMaxValue(80d);
        standard.setBreakdownsInTest(1);
        standard.setStirTimeBeforeTest(0);
        standard.setPauseTimeBeforeTest(5);
        standard.setStirTimeBetweenBreakdowns(0);
        standard.setPauseTimeBetweenBreakdowns(0);
        standard.setStirDuringEntireTest(false);
        standard.setStandardDeviationFormula(1);

        return standard;
    }

    /**
     * Returns the list filled at class load, which holds ten presets unless a caller has changed
     * it.
     */
    public static LinkedList<Standard> getStandards() {
        return list;
    }
}
