/*
 * Checks that SortedProperties stores its keys in sorted order, and that PropertyHandler keeps a
 * stored number but saves the default when the key is missing.
 */
package com.obsanex.kepsuite.app_ui.common.resource_property_utils;

import java.io.IOException;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SortedPropertiesTest {

    @Test
    void propertiesAreStoredWithSortedKeys() throws IOException {
        SortedProperties properties = new SortedProperties();
        for (String key : new String[]{"window.width", "locale", "path.logs", "b", "window.height", "a"}) {
            properties.setProperty(key, "1");
        }
        StringWriter out = new StringWriter();
        properties.store(out, null);

        // Drops the comment lines that store writes, the timestamp among them, and the "=1"
        // values, leaving one key per line; store ends each line with the system separator, hence
        // the join.
        String keys = out.toString().replaceAll("(?m)^#.*\\R", "").replaceAll("=1", "").trim();
        assertEquals(String.join(System.lineSeparator(), "a", "b", "locale", "path.logs", "window.height", "window.width"), keys);
    }

    @Test
    void storedNumberSettingIsKeptAndAMissingOneGetsItsDefault() {
        PropertyHandler.saveNumberProperty("test.width", 1000.0);
        assertEquals(1000.0, PropertyHandler.getDoublePropertyIfNotExistGetAndSaveDefaultValue("test.width", 1400.0));
        // Asked twice so the second read shows the stored 1000.0 was not replaced by the default
        // 1400.0.
        assertEquals(1000.0, PropertyHandler.getDoublePropertyIfNotExistGetAndSaveDefaultValue("test.width", 1400.0));

        assertEquals(18.0, PropertyHandler.getDoublePropertyIfNotExistGetAndSaveDefaultValue("test.divider", 18.0));
        // The default was saved, as the text of the double, "18.0".
        assertEquals("18.0", PropertyHandler.getStringProperty("test.divider"));
    }
}
