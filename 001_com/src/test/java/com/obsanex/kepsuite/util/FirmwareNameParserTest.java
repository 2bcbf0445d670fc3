/*
 * compareFirmwares compares major, minor and patch in turn and gives 1, -1 or 0. Firmwares are
 * compatible when major and minor match; the patch number is ignored, so v3.0.0 and v3.0.7 pass.
 */
package com.obsanex.kepsuite.util;

import org.junit.jupiter.api.Test;

import static com.obsanex.kepsuite.util.FirmwareNameParser.*;
import static org.junit.jupiter.api.Assertions.*;

class FirmwareNameParserTest {

    @Test
    void versionsCompareNumberByNumberFromTheMajor() {
        assertEquals(1, compareFirmwares("v3.0.1", "v3.0.0"));
        assertEquals(-1, compareFirmwares("v2.9.9", "v3.0.0"));
        assertEquals(0, compareFirmwares("v3.0.1", "v3.0.1"));
        assertEquals(0, compareFirmwares("v3.0.1", "KEP_OLT")); // an unreadable name never counts as newer
    }

    @Test
    void firmwaresWithTheSameMajorAndMinorAreCompatible() {
        assertTrue(firmwaresAreCompatible("v3.0.0", "v3.0.7"));
        assertFalse(firmwaresAreCompatible("v3.1.0", "v3.0.0"));
    }
}
