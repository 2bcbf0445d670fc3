/*
 * Checks the DS1307 date checks against the program's date converter. A date formatted by
 * DateStringConverter must be valid and within range, and must parse back to the same day. Dates
 * just outside the clock's range must be refused.
 */
package com.obsanex.kepsuite.util;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DS1307DateValidationTest {

    @Test
    void dateInConverterFormatIsAccepted() {
        String date = DateStringConverter.getConverter().toString(LocalDate.of(2024, 6, 15));

        assertTrue(DS1307DateValidation.dateIsValid(date));
        assertFalse(DS1307DateValidation.beforeMinDate(date));
        assertFalse(DS1307DateValidation.afterMaxDate(date));
        assertEquals(LocalDate.of(2024, 6, 15), DateStringConverter.getConverter().fromString(date));
    }

    @Test
    void dateOutOfClockRangeIsRefused() {
        assertTrue(DS1307DateValidation.beforeMinDate("31.12.1999"));
        assertTrue(DS1307DateValidation.afterMaxDate("02.01.2098"));
    }
}
