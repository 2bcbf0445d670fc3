/*
 * Holds the thirteen settings of one test standard as mutable fields. An instance is built either
 * field by field through setters or all at once through the full constructor. TestReportToBytes
 * reads the fields through the getters and scales the four double settings to integers before
 * conversion. getEmpty supplies a new, fully filled default instance. equals and hashCode give
 * value semantics over all thirteen fields, while equalsForTests is a separate, narrower
 * comparison.
 */
package com.obsanex.kepsuite.devices.olt.adapter.entity;

import java.util.Objects;

public class Standard {

    private String standardTitle;
    private int electrodeShape;
    /**
     * Written as hundredths by TestReportToBytes, so 1.0 becomes 100.
     */
    private double electrodeGap;
    /**
     * Written as tenths, so 50 becomes 500.
     */
    private double voltageFrequency;
    /**
     * Written as thousandths, so 0.5 becomes 500.
     */
    private double voltageRiseRate;
    /**
     * Written as hundredths, so 10 becomes 1000.
     */
    private double voltageMaxValue;
    private int breakdownsInTest;
    private int stirTimeBeforeTest;
    private int pauseTimeBeforeTest;
    private int stirTimeBetweenBreakdowns;
    private int pauseTimeBetweenBreakdowns;
    /**
     * Written as 1 for true or 0 for false.
     */
    private boolean stirDuringEntireTest;
    private int standardDeviationFormula;

    /**
     * Leaves the title null, the numbers 0 and the flag false. Callers must fill in the fields
     * before equalsForTests, which needs a non-null title on the receiver.
     */
    public Standard() {

    }

    /**
     * Parameters follow the field order. Several adjacent ints and doubles share a type, so
     * swapped arguments compile without complaint.
     */
    public Standard(String standardTitle, int electrodeShape, double electrodeGap, double voltageFrequency, double voltageRiseRate, double voltageMaxValue, int breakdownsInTest, int stirTimeBeforeTest, int pauseTimeBeforeTest, int stirTimeBetweenBreakdowns, int pauseTimeBetweenBreakdowns, boolean stirDuringEntireTest, int standardDeviationFormula) {
        this.standardTitle = standardTitle;
        this.electrodeShape = electrodeShape;
        this.electrodeGap = electrodeGap;
        this.voltageFrequency = voltageFrequency;
        this.voltageRiseRate = voltageRiseRate;
        this.voltageMaxValue = voltageMaxValue;
        this.breakdownsInTest = breakdownsInTest;
        this.stirTimeBeforeTest = stirTimeBeforeTest;
        this.pauseTimeBeforeTest = pauseTimeBeforeTest;
        this.stirTimeBetweenBreakdowns = stirTimeBetweenBreakdowns;
        this.pauseTimeBetweenBreakdowns = pauseTimeBetweenBreakdowns;
        this.stirDuringEntireTest = stirDuringEntireTest;
        this.standardDeviationFormula = standardDeviationFormula;
    }

    public String getStandardTitle() {
        return standardTitle;
    }

    public void setStandardTitle(String standardTitle) {
        this.standardTitle = standardTitle;
    }

    public int getElectrodeShape() {
        return electrodeShape;
    }

    public void setElectrodeShape(int electrodeShape) {
        this.electrodeShape = electrodeShape;
    }

    public double getElectrodeGap() {
        return electrodeGap;
    }

    public void setElectrodeGap(double electrodeGap) {
        this.electrodeGap = electrodeGap;
    }

    public double getVoltageFrequency() {
        return voltageFrequency;
    }

    public void setVoltageFrequency(double voltageFrequency) {
        this.voltageFrequency = voltageFrequency;
    }

    public double getVoltageRiseRate() {
        return voltageRiseRate;
    }

    public void setVoltageRiseRate(double voltageRiseRate) {
        this.voltageRiseRate = voltageRiseRate;
    }

    public double getVoltageMaxValue() {
        return voltageMaxValue;
    }

    public void setVoltageMaxValue(double voltageMaxValue) {
        this.voltageMaxValue = voltageMaxValue;
    }

    public int getBreakdownsInTest() {
        return breakdownsInTest;
    }

    public void setBreakdownsInTest(int breakdownsInTest) {
        this.breakdownsInTest = breakdownsInTest;
    }

    public int getStirTimeBeforeTest() {
        return stirTimeBeforeTest;
    }

    public void setStirTimeBeforeTest(int stirTimeBeforeTest) {
        this.stirTimeBeforeTest = stirTimeBeforeTest;
    }

    public int getPauseTimeBeforeTest() {
        return pauseTimeBeforeTest;
    }

    public void setPauseTimeBeforeTest(int pauseTimeBeforeTest) {
        this.pauseTimeBeforeTest = pauseTimeBeforeTest;
    }

    public int getStirTimeBetweenBreakdowns() {
        return stirTimeBetweenBreakdowns;
    }

    public void setStirTimeBetweenBreakdowns(int stirTimeBetweenBreakdowns) {
        this.stirTimeBetweenBreakdowns = stirTimeBetweenBreakdowns;
    }

    public int getPauseTimeBetweenBreakdowns() {
        return pauseTimeBetweenBreakdowns;
    }

    public void setPauseTimeBetweenBreakdowns(int pauseTimeBetweenBreakdowns) {
        this.pauseTimeBetweenBreakdowns = pauseTimeBetweenBreakdowns;
    }

    public boolean isStirDuringEntireTest() {
        return stirDuringEntireTest;
    }

    public void setStirDuringEntireTest(boolean stirDuringEntireTest) {
        this.stirDuringEntireTest = stirDuringEntireTest;
    }

    public int getStandardDeviationFormula() {
        return standardDeviationFormula;
    }

    public void setStandardDeviationFormula(int standardDeviationFormula) {
        this.standardDeviationFormula = standardDeviationFormula;
    }

    /**
     * Returns a new instance on each call, so callers may change it freely. Through
     * TestReportToBytes its doubles encode as gap 100, frequency 500, rise rate 500 and max value
     * 1000.
     */
    public static Standard getEmpty(){
        Standard standard = new Standard();

        standard.setStandardTitle("Empty");
        standard.setElectrodeShape(0);
        standard.setElectrodeGap(1);
        standard.setVoltageFrequency(50);
        standard.setVoltageRiseRate(0.5);
        standard.setVoltageMaxValue(10);
        standard.setBreakdownsInTest(1);
        standard.setStirTimeBeforeTest(0);
        standard.setPauseTimeBeforeTest(0);
        standard.setStirTimeBetweenBreakdowns(0);
        standard.setPauseTimeBetweenBreakdowns(0);
        standard.setStirDuringEntireTest(true);
        standard.setStandardDeviationFormula(1);

        return standard;
    }

    /**
     * Compares eleven of the thirteen fields and leaves out voltageMaxValue and breakdownsInTest,
     * so two standards that differ only there are equal here. Because of getClass(), a subclass
     * never matches, unlike with equals. The title is compared by calling equals on this object's
     * title, so that title must be non-null.
     */
    public boolean equalsForTests(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Standard standard = (Standard) o;

        if (getElectrodeShape() != standard.getElectrodeShape()) return false;
        // Plain != on doubles means NaN never matches and 0.0 matches -0.0.
        if (getElectrodeGap() != standard.getElectrodeGap()) return false;
        if (getVoltageFrequency() != standard.getVoltageFrequency()) return false;
        if (getVoltageRiseRate() != standard.getVoltageRiseRate()) return false;
        if (getStirTimeBeforeTest() != standard.getStirTimeBeforeTest()) return false;
        if (getPauseTimeBeforeTest() != standard.getPauseTimeBeforeTest()) return false;
        if (getStirTimeBetweenBreakdowns() != standard.getStirTimeBetweenBreakdowns()) return false;
        if (getPauseTimeBetweenBreakdowns() != standard.getPauseTimeBetweenBreakdowns()) return false;
        if (isStirDuringEntireTest() != standard.isStirDuringEntireTest()) return false;
        if (getStandardDeviationFormula() != standard.getStandardDeviationFormula()) return false;
        return getStandardTitle().equals(standard.getStandardTitle());

    }

    /**
     * Accepts subclasses through instanceof and allows a null title on both sides.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Standard)) return false;

        Standard standard = (Standard) o;

        if (getElectrodeShape() != standard.getElectrodeShape()) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, while the !=
        // tests for frequency and max value do the opposite.
        if (Double.compare(standard.getElectrodeGap(), getElectrodeGap()) != 0) return false;
        if (getVoltageFrequency() !=(standard.getVoltageFrequency())) return false;
        if (Double.compare(standard.getVoltageRiseRate(), getVoltageRiseRate()) != 0) return false;
        if (getVoltageMaxValue() !=(standard.getVoltageMaxValue())) return false;
        if (getBreakdownsInTest() != standard.getBreakdownsInTest()) return false;
        if (getStirTimeBeforeTest() != standard.getStirTimeBeforeTest()) return false;
        if (getPauseTimeBeforeTest() != standard.getPauseTimeBeforeTest()) return false;
        if (getStirTimeBetweenBreakdowns() != standard.getStirTimeBetweenBreakdowns()) return false;
        if (getPauseTimeBetweenBreakdowns() != standard.getPauseTimeBetweenBreakdowns()) return false;
        if (isStirDuringEntireTest() != standard.isStirDuringEntireTest()) return false;
        if (getStandardDeviationFormula() != standard.getStandardDeviationFormula()) return false;
        return getStandardTitle() != null ? getStandardTitle().equals(standard.getStandardTitle()) : standard.getStandardTitle() == null;

    }

    /**
     * Uses the same thirteen fields as equals. Any setter call changes the hash, so don't change
     * an instance while it is a key in a hash collection.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getElectrodeShape(), getElectrodeGap(), getVoltageFrequency(), getVoltageRiseRate(), getVoltageMaxValue(),
                getBreakdownsInTest(), getStirTimeBeforeTest(), getPauseTimeBeforeTest(), getStirTimeBetweenBreakdowns(),
                getPauseTimeBetweenBreakdowns(), isStirDuringEntireTest(), getStandardDeviationFormula(), getStandardTitle());
    }
}
