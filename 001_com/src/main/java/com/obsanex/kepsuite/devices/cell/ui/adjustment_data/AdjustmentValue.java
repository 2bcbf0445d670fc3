/*
 * Holds one row of the adjustment table: a centred, wrapping label naming the parameter, the
 * control that edits or shows the value, and the allowed range. The range is kept both as an int
 * for range checks and as formatted text for the min and max columns. Each range setter writes
 * both forms in one call, so the shown limits and the checked limits stay in step.
 */
package com.obsanex.kepsuite.devices.cell.ui.adjustment_data;

import java.text.NumberFormat;

import javafx.geometry.Pos;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.text.TextAlignment;

public class AdjustmentValue {
    private Label parameter;

    private String min;
    private int minValue;

    private Control value;

    private String max;
    private int maxValue;

    
    public AdjustmentValue(){
        parameter = new Label();
        parameter.setAlignment(Pos.CENTER);
        parameter.setTextAlignment(TextAlignment.CENTER);
        parameter.setWrapText(true);
    }

    /**
     * Two default-locale number formats, shared by every instance and used by the static convert
     * methods; both are created the same way, so 12345 may show as 12,345 depending on locale.
     */
    private static NumberFormat voltageFormatter = NumberFormat.getNumberInstance();
    private static NumberFormat ADCVoltageFormatter = NumberFormat.getNumberInstance();

    public static NumberFormat getVoltageFormatter(){
        return voltageFormatter;
    }

    public Label getParameter() {
        return parameter;
    }

    /**
     * Only the label text changes; getParameter keeps returning the same Label object, so the
     * table cell that shows it keeps showing it.
     */
    public void setParameter(String parameter) {
        this.parameter.setText(parameter);
    }

    public String getMin() {
        return min;
    }

    public int getMinNumber(){
        return minValue;
    }

    public void setMinVoltage(int min) {
        this.minValue = min;
        this.min = voltageFormatter.format(min);
    }

    public void setMinADCVoltage(int min) {
        this.minValue = min;
        this.min = ADCVoltageFormatter.format(min);
    }


    public Control getValue() {
        return value;
    }

    public void setValue(Control value) {
        this.value = value;
    }

    public String getMax() {
        return max;
    }

    public int getMaxNumber(){
        return maxValue;
    }

    public void setMaxVoltage(int max) {
        this.maxValue = max;
        this.max = voltageFormatter.format(max);
    }

    public void setMaxADCVoltage(int max) {
        this.maxValue = max;
        this.max = ADCVoltageFormatter.format(max);
    }

    public static String convertADCVoltage(int ADCVoltage){
        return ADCVoltageFormatter.format(ADCVoltage);
    }

    public static String convertVoltage(int voltage){
        return voltageFormatter.format(voltage);
    }
}
