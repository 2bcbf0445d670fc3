/*
 * Computes the mean and a spread value for a set of measurements with BigDecimal, treating zero
 * entries as absent. calcAvg gives the mean. calcDeviation takes that mean, sums the squared
 * differences of the non-zero values, divides by a count chosen by formula type, and takes the
 * square root with Newton's method in sqrt. Both results are rounded to one decimal place with
 * HALF_DOWN.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.services;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class CalculateDeviation {
    /**
     * Five significant digits, applied to the addition in calcAvg and to both divisions.
     */
    private MathContext mc = new MathContext(5);

    // zero values are left out of the count used for the average
    public BigDecimal calcAvg(BigDecimal[] values) {
        BigDecimal sumOfValues = BigDecimal.ZERO;
        int countZero = 0;
        for (BigDecimal value : values) {
            sumOfValues = sumOfValues.add(value,mc);
            if (value.compareTo(BigDecimal.ZERO) == 0)
                countZero++;
        }
        // Example: {10, 12, 0} sums to 22 with divider 2, giving 11.0. An all-zero or empty array
        // gets divider 1 and gives 0.0.
        BigDecimal divider = BigDecimal.valueOf(Math.max(values.length - countZero, 1));
        BigDecimal result = sumOfValues.divide(divider,mc);
        return result.setScale(1,RoundingMode.HALF_DOWN);
    }

    public BigDecimal calcDeviation(BigDecimal[] values, BigDecimal average, int formulaType) {
        BigDecimal result = BigDecimal.ZERO;
        int countZero = 0;
        for (BigDecimal value : values) {
            if (value.compareTo(BigDecimal.ZERO) == 0) {
                countZero++;
                continue;
            }
            BigDecimal intermediateValue = value.subtract(average);
            intermediateValue= intermediateValue.pow(2);
            result = result.add(intermediateValue);
        }
        // Example with average 11 and values {10, 12}: the squares sum to 2 and n is 2. Formula 1
        // divides by 1 and gives 1.4; formulas 2 and 3 divide by 2 and give 1.0.
        BigDecimal divider = getDivider(formulaType,Math.max(values.length - countZero, 1));
        result = result.divide(divider,mc);
        result = sqrt(result,2);
        return result.setScale(1,RoundingMode.HALF_DOWN);
    }

    private BigDecimal getDivider(int formulaType, int n) {
        BigDecimal divider;
        // With one value or none, the divider is 1 whatever formulaType is, so an unknown type
        // throws only when n is at least 2.
        if (n==1)
            return new BigDecimal(1);

        // 1 gives the sample variance (n-1) and 3 the population variance (n). 2 divides by
        // n(n-1), which after the square root is the sample deviation divided by the square root
        // of n.
        switch (formulaType) {
            case 1:
                divider = BigDecimal.valueOf(n-1);
                break;
            case 2:
                divider = BigDecimal.valueOf(n*(n-1));
                break;
            case 3:
                divider = BigDecimal.valueOf(n);
                break;
            default:throw new RuntimeException("Formula is illegal");
        }
        return divider;
    }

    // Newton iteration, starting from the double square root
    public BigDecimal sqrt(BigDecimal A, final int SCALE) {
        BigDecimal x0 = BigDecimal.ZERO;
        BigDecimal TWO = new BigDecimal("2");
        // For zero input this start is exactly zero and equals x0, so the loop is skipped.
        // Otherwise the loop stops once two successive iterates match in both value and scale.
        BigDecimal x1 = new BigDecimal(Math.sqrt(A.doubleValue()));
        while (!x0.equals(x1)) {
            x0 = x1;
            x1 = A.divide(x0, SCALE, BigDecimal.ROUND_HALF_UP);
            x1 = x1.add(x0);
            x1 = x1.divide(TWO, SCALE, BigDecimal.ROUND_HALF_UP);

        }
        return x1;
    }
}
