/*
 * Turns a raw MeasurementData into display strings. convertObject copies each field through its
 * setter, and each setter scales the integer and formats it with a shared static NumberFormat for
 * the default locale. Crest factor and frequency arrive as hundredths and battery voltage as
 * thousandths. Grouping and decimal separators follow the JVM default locale.
 */
package com.obsanex.kepsuite.devices.cell.adapter.entity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

public class MeasurementDataTO {
    
    private String voltage;
    private String crestFactor;
    private String frequency;
    private String batteryVoltage;
    private String ADCVoltage;
    
    private static NumberFormat voltageFormatter = NumberFormat.getNumberInstance();
    
    private static NumberFormat crestFactorFormatter = NumberFormat.getNumberInstance();

    static {
        crestFactorFormatter.setMaximumFractionDigits(2);
        crestFactorFormatter.setMinimumFractionDigits(2);
    }
    
    private static NumberFormat frequencyFormatter;

    static {
        frequencyFormatter = NumberFormat.getNumberInstance();
        frequencyFormatter.setMaximumFractionDigits(2);
        frequencyFormatter.setMinimumFractionDigits(2);
    }
    
    private static NumberFormat batteryVoltageFormatter;

    static {
        batteryVoltageFormatter = NumberFormat.getNumberInstance();
        batteryVoltageFormatter.setMaximumFractionDigits(2);
        batteryVoltageFormatter.setMinimumFractionDigits(2);
    }
    
    private static NumberFormat ADCVoltageFormatter;

    static {
        ADCVoltageFormatter = NumberFormat.getNumberInstance();
    }
    
    
    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(long voltage) {
        this.voltage = voltageFormatter.format(voltage);
    }
    
    public String getCrestFactor() {
        return crestFactor;
    }

    public void setCrestFactor(int crestFactor) {
        // The cast makes the division floating point; without it, 141/100 would be the integer 1.
        // For example, 141 gives 1.41f, printed with exactly two fraction digits as 1.41.
        this.crestFactor = crestFactorFormatter.format((float)crestFactor/100);
    }

    public String getFrequency() {
        return frequency;
    }
    
    public void setFrequency(int frequency) {
        // Uses the same scaling as crest factor, so 5000 prints as 50.00.
        this.frequency = frequencyFormatter.format((float)frequency/100);
    }
    
    public String getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(int batteryVoltage) {
        // Rounds to two places with HALF_UP before formatting, so the formatter's default
        // HALF_EVEN rounding never decides the digit. For example, 4125 gives 4.125f, which is
        // exact in binary and becomes 4.13, where HALF_EVEN would print 4.12.
        BigDecimal value = new BigDecimal ((float)batteryVoltage/1000);
        value = value.setScale(2, RoundingMode.HALF_UP);
        this.batteryVoltage = batteryVoltageFormatter.format(value);
    }
    
    public String getADCVoltage() {
        return ADCVoltage;
    }

    public void setADCVoltage(int ADCVoltage) {
        // No fraction digits are set here, so the integer prints unscaled, with only locale
        // grouping added.
        this.ADCVoltage = ADCVoltageFormatter.format(ADCVoltage);
    }
    
    /**
     * Both arguments must be non-null, since every field of from is read and every setter of to is
     * called.
     */
    public static void convertObject(MeasurementData from, MeasurementDataTO to) {
        to.setVoltage(from.getVoltage());
        to.setCrestFactor(from.getCrestFactor());
        to.setFrequency(from.getFrequency());
        to.setBatteryVoltage(from.getBatteryVoltage());
        to.setADCVoltage(from.getADCVoltage());
    }
    
    /**
     * Returns the shared formatter itself, so settings changed on it apply to every later
     * setVoltage call in every instance.
     */
    public static NumberFormat getVoltageFormatter() {
        return voltageFormatter;
    }
}
