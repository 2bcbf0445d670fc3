/*
 * Checks that Port equality goes by name and type. A Port built empty and given its name and type
 * through setters must be found in a TreeSet and as a HashMap key. The same name with another type
 * must be neither equal nor found.
 */
package com.obsanex.kepsuite.low_level.port_scanner;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PortTest {

    @Test
    void portIsFoundByNameAndTypeInSetsAndMaps() {
        TreeSet<Port> ports = new TreeSet<>();
        ports.add(new Port("/dev/ttyUSB0", PortType.COM));
        ports.add(new Port("COM3", PortType.MOCK));
        Map<Port, String> pool = new HashMap<>();
        pool.put(new Port("/dev/ttyUSB0", PortType.COM), "open");

        Port same = new Port();
        same.setName("/dev/ttyUSB0");
        same.setType(PortType.COM);
        assertTrue(ports.contains(same));
        assertEquals("open", pool.get(same));

        Port otherType = new Port("COM3", PortType.COM);
        assertFalse(ports.contains(otherType));
        assertNotEquals(new Port("COM3", PortType.MOCK), otherType);
    }
}
