/*
 * Holds one calibration table row as pairs of a raw numeric value and its display form. Each
 * setter stores the number and at once formats it with one of two shared NumberFormat instances,
 * so text and number stay in step as long as rows are changed through these setters. The
 * difference percentage is shown in a Label that is updated in place, and the reference value is
 * an editable InputVoltageArea kept apart from the separate referenceNumber.
 */
package com.obsanex.kepsuite.devices.cell.ui.calibration_data;

import java.text.NumberFormat;

import javafx.scene.control.Label;

public class TableTO {
    private String checkPointTO;
    private int checkPointNumber;
    private String setValueTO;
    private long setValueNumber;
    private InputVoltageArea referenceTO;
    private long referenceNumber;
    private Label difPercentageTO = new Label();
    private float difPercentageNumber;
    private String difVoltageTO;
    private long difVoltageNumber;
    private String lowLevelTO;
    private float lowLevelNumber;
    private String highLevelTO;
    private float highLevelNumber;
    /**
     * Formats in the default locale with at most one fraction digit: int and long values print
     * without decimals, while a float such as 12.34f becomes "12.3"; grouping separators also
     * follow the locale.
     */
    private static NumberFormat voltageFormatter = NumberFormat.getNumberInstance();
    /**
     * Always shows exactly two decimals, so 5f prints as "5.00" and 3.456f as "3.46".
     */
    private static NumberFormat percentageFormatter;

    static {
        voltageFormatter.setMaximumFractionDigits(1);
        percentageFormatter = NumberFormat.getNumberInstance();
        percentageFormatter.setMaximumFractionDigits(2);
        percentageFormatter.setMinimumFractionDigits(2);
    }

    public String getCheckPointTO() {
        return checkPointTO;
    }

    public int getCheckPointNumber() {
        return checkPointNumber;
    }

    public void setCheckPointTO(int voltage) {
        checkPointNumber = voltage;
        checkPointTO = voltageFormatter.format(voltage);
    }

    public String getSetValueTO() {
        return setValueTO;
    }

    public long getSetValueNumber() {
        return setValueNumber;
    }

    public void setSetValueTO(long voltage) {
        setValueNumber = voltage;
        setValueTO = voltageFormatter.format(voltage);
    }

    public InputVoltageArea getReferenceTO() {
        return referenceTO;
    }

    public void setReferenceTO(InputVoltageArea referenceTO) {
        this.referenceTO = referenceTO;
    }

    public long getReferenceNumber() {
        return referenceNumber;
    }

    /**
     * Not linked to referenceTO; editing the text in that field does not change this number.
     */
    public void setReferenceNumber(long referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public Label getDifPercentageTO() {
        return difPercentageTO;
    }

    public float getDifPercentageNumber() {
        return difPercentageNumber;
    }

    /**
     * Despite the parameter name, the value is the percentage that the label shows.
     */
    public void setDifPercentageTO(float voltage) {
        difPercentageNumber = voltage;
        difPercentageTO.setText(percentageFormatter.format(voltage));
    }

    public String getDifVoltageTO() {
        return difVoltageTO;
    }

    public long getDifVoltageNumber() {
        return difVoltageNumber;
    }

    public void setDifVoltageTO(long voltage) {
        difVoltageNumber = voltage;
        difVoltageTO = voltageFormatter.format(voltage);
    }

    public String getLowLevelTO() {
        return lowLevelTO;
    }

    public float getLowLevelNumber() {
        return lowLevelNumber;
    }

    public void setLowLevelTO(float voltage) {
        lowLevelNumber = voltage;
        lowLevelTO = voltageFormatter.format(voltage);
    }

    public String getHighLevelTO() {
        return highLevelTO;
    }

    public float getHighLevelNumber() {
        return highLevelNumber;
    }

    public void setHighLevelTO(float voltage) {
        highLevelNumber = voltage;
        highLevelTO = voltageFormatter.format(voltage);
    }

    /**
     * Only the text colour differs between the two branches, green for true and red for false; the
     * rest of the style string is the same.
     */
    public void setCorrectStyleToPercentage(boolean value) {
        if (value) {
            difPercentageTO.setStyle(".text-area {\n" +
                    "    -fx-box-border: none;\n" +
                    "    -fx-text-box-border: -fx-focus-color;\n" +
                    "    -fx-text-fill: green;\n" +
                    "    -fx-alignment: CENTER;\n" +
                    "}");
        } else {
            difPercentageTO.setStyle(".text-area {\n" +
                    "    -fx-box-border: none;\n" +
                    "    -fx-text-box-border: -fx-focus-color;\n" +
                    "    -fx-text-fill: red;\n" +
                    "    -fx-alignment: CENTER;\n" +
                    "}");
        }
    }
}
