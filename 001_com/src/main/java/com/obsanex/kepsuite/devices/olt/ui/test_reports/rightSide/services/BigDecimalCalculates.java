/*
 * Computes the statistics for one report row. It takes the row's first N measured values, where N
 * is the breakdown count, and converts them to BigDecimal. CalculateDeviation then gives their
 * average and their deviation, using the formula type from the report map. The deviation is also
 * expressed as a percentage of the average. The three results come back as strings in the order
 * average, deviation, percentage, and the average is kept in a field so a caller can fetch it
 * afterwards with getAvg.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.services;

import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.entities.ReportData;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.services.CalculateDeviation;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.services.filling_fields.FillingReportFields;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;

import javafx.beans.property.SimpleStringProperty;

import org.apache.commons.collections4.map.LinkedMap;
import org.apache.log4j.Logger;

public class BigDecimalCalculates {

    private static final Logger logger = Logger.getLogger(FillingReportFields.class.getName());
    private final BigDecimal TO_PERCENT = BigDecimal.valueOf(100);
    /**
     * Average from the most recent reportCalculations call; null until the first call.
     */
    private BigDecimal avg;


    private CalculateDeviation calculateDeviation = new CalculateDeviation();

    public String[] reportCalculations(ArrayList<ReportData> reportData, LinkedMap<String, Object> reportHash, int RowInTable) {
        // Slot 0 of the row's values is skipped: with breakdowns "3" the copy takes vs[1], vs[2]
        // and vs[3], and a count larger than the array length minus one makes arraycopy throw.
        SimpleStringProperty[] vsStringProperty = new SimpleStringProperty[Integer.parseInt(reportData.get(RowInTable).getBreakdownsInTest())];
        System.arraycopy(reportData.get(RowInTable).getVs(), 1, vsStringProperty, 0, vsStringProperty.length);
        BigDecimal avg = getAVG(vsStringProperty);
        this.avg = avg;
        BigDecimal[] spToBigDecimal = spToBigD(vsStringProperty);
        // The formulaType entry must be a String holding an integer, otherwise the cast or the
        // parse throws.
        BigDecimal dev = calculateDeviation.calcDeviation(spToBigDecimal, avg, Integer.parseInt((String) reportHash.get("formulaType")));
        BigDecimal devToAvg = calcBigDecimalData(avg, dev);
        return stringArrayOf(avg, dev, devToAvg);
    }

    public BigDecimal getAvg() {
        return avg;
    }

    private BigDecimal calcBigDecimalData(BigDecimal avg, BigDecimal dev) {
        try {
            // The quotient keeps three decimal places and the product three significant digits:
            // dev 1.5 and avg 45 give 0.0333 rounded to 0.033, then times 100 gives 3.30. A zero
            // average throws ArithmeticException, which is caught so that zero is returned.
            BigDecimal devToAvg = dev.divide(avg, 3, BigDecimal.ROUND_HALF_EVEN);
            return(devToAvg.multiply(TO_PERCENT, new MathContext(3)));
        }catch(ArithmeticException ae){
            logger.error("avg is zero. Dividing impossible");
        }
        return(BigDecimal.ZERO);
    }

    private BigDecimal getAVG(SimpleStringProperty[] ssp) {
        BigDecimal[] bD = spToBigD(ssp);
        return new CalculateDeviation().calcAvg(bD);
    }

    private BigDecimal[] spToBigD(javafx.beans.property.SimpleStringProperty[] vs) {
        int n = vs.length;
        BigDecimal[] result = new BigDecimal[n];

        for (int i = 0; i < n; i++) {
            // Each value must be numeric text, otherwise the BigDecimal constructor throws
            // NumberFormatException.
            result[i] = new BigDecimal(vs[i].get());
        }

        return (result);
    }

    private String[] stringArrayOf(BigDecimal avg, BigDecimal dev, BigDecimal devToAvg) {
        return (new String[]{String.valueOf(avg), String.valueOf(dev), String.valueOf(devToAvg)});
    }
}
