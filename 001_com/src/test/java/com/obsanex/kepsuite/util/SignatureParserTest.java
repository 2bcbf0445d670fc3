/*
 * Each ID breaks one rule: a missing "v", a two-part version, a wrong prefix, an empty series or a
 * trailing character. getDeviceID gives null for a malformed ID.
 */
package com.obsanex.kepsuite.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Good IDs are parsed in DeviceDiscoveryTest (through the port scanner). */
class SignatureParserTest {

    @Test
    void malformedSignaturesAreRejected() {
        for (String id : new String[]{"KEP_MDLT-50_1.1.1", "KEP_MDLT-50_v1.1", "XEP_MDLT-50_v1.1.1", "KEP__v1.1.1",
                "KEP_MDLT-50_v1.1.1x"}) {
            assertFalse(SignatureParser.isDeviceSignatureValid(id), id);
        }
        assertNull(SignatureParser.getDeviceID("KEP_MDLT-50_v1.1"));
    }
}
