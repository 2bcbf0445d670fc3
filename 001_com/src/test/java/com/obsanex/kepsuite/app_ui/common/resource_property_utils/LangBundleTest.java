/*
 * Loads the default, English and Russian language bundles from the class path and checks that each
 * holds exactly the default bundle's keys. The differences are gathered into sorted sets, so a
 * failure names both the missing and the extra keys at once.
 */
package com.obsanex.kepsuite.app_ui.common.resource_property_utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class LangBundleTest {

    @Test
    void everyLanguageHoldsTheSameKeys() throws IOException {
        Set<Object> keys = load("").keySet();
        // An empty default bundle would let the key comparisons below pass trivially.
        assertFalse(keys.isEmpty());

        for (String suffix : new String[]{"_en", "_ru"}) {
            Set<Object> other = load(suffix).keySet();
            Set<Object> missing = new TreeSet<>(keys);
            missing.removeAll(other);
            Set<Object> extra = new TreeSet<>(other);
            extra.removeAll(keys);
            // Both sets empty print as "[] []"; any difference lands in the message with the keys
            // named.
            assertEquals("[] []", missing + " " + extra, "keys missing from and extra in langBundle" + suffix);
        }
    }

    // strict UTF-8: a file in another encoding fails here instead of showing broken letters
    private static Properties load(String suffix) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = LangBundleTest.class.getResourceAsStream("/bundle/langBundle" + suffix + ".properties")) {
            assertNotNull(in, "langBundle" + suffix + " is missing");
            // A decoder from newDecoder reports malformed bytes instead of replacing them, which
            // is why load throws.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8.newDecoder()));
        }
        return properties;
    }
}
