/*
 * Checks that versionsAreCompatible accepts versions with the same major number and rejects both a
 * changed major number and a null device version.
 */
package com.obsanex.kepsuite.devices.olt.ui.change_firmware;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class UtilsTest {

    @Test
    void standardsSurviveOnlyWhenTheMajorVersionStays() {
        assertTrue(Utils.versionsAreCompatible("v3.0.0", "v3.2.1"));
        assertFalse(Utils.versionsAreCompatible("v2.9.0", "v3.0.1"));
        assertFalse(Utils.versionsAreCompatible(null, "v3.0.1")); // the device's version could not be read
    }
}
