/*
 * serverVersionIsNewerThenLocal compares the major, then the minor number as integers, so "1.10"
 * beats "1.9", and equal versions are not newer. A null or non-numeric version counts as newer.
 */
package com.obsanex.kepsuite.util;

import org.junit.jupiter.api.Test;

import static com.obsanex.kepsuite.util.JarVersionParser.serverVersionIsNewerThenLocal;
import static org.junit.jupiter.api.Assertions.*;

class JarVersionParserTest {

    @Test
    void serverIsNewerOnlyByMajorThenMinorNumber() {
        assertTrue(serverVersionIsNewerThenLocal("2.0", "1.9"));
        assertTrue(serverVersionIsNewerThenLocal("1.10", "1.9"));
        assertFalse(serverVersionIsNewerThenLocal("1.5", "1.5"));
        assertFalse(serverVersionIsNewerThenLocal("1.4", "1.5"));
        assertFalse(serverVersionIsNewerThenLocal("1.9", "2.0"));
    }

    @Test
    void unreadableVersionCountsAsNewer() {
        assertTrue(serverVersionIsNewerThenLocal("1.6", null));
        assertTrue(serverVersionIsNewerThenLocal("beta", "1.5"));
    }
}
