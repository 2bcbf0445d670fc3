/*
 * Checks the formatters that turn raw floats into display text. Large resistances get an E+
 * suffix, and 5e11 becomes INF. Capacities have their exponent lowered by six, current is scaled
 * by a thousand, and tiny values print as 0.0.
 */
package com.obsanex.kepsuite.devices.mdlt.adapter.converter;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class BytesToTestReportTest {

    @Test
    void resistanceCapacityAndCurrentGetTheirUnitPrefix() {
        assertEquals("INF", BytesToTestReport.convertResistance(5e11f));
        assertEquals("2.5*E+9", BytesToTestReport.convertResistance(2.5e9f));
        assertEquals("3.3*E+6", BytesToTestReport.convertResistance(3.3e6f));
        assertEquals("12.3", BytesToTestReport.convertResistance(12.34f));

        assertEquals("2.5*E-6", BytesToTestReport.convertCapacity(2.5f));
        assertEquals("3.3*E-12", BytesToTestReport.convertCapacity(3.3e-6f));
        assertEquals("0.0", BytesToTestReport.convertCapacity(1e-7f));

        assertEquals("0.046", BytesToTestReport.convertCurrent(4.56e-5f));
        assertEquals("0.0", BytesToTestReport.convertCurrent(1e-7f));
    }

    @Test
    void aNegativeReadingRoundsLikeAPositiveOne() {
        // A negative reading is rounded on its magnitude: -12.36 gives -12.4.
        assertEquals("-12.4", BytesToTestReport.convertResistance(-12.36f));
    }
}
