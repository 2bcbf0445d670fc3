/*
 * Checks that a Standard and a TestReport convert to the device's fixed byte layouts and back
 * unchanged, reading the bytes independently through a little-endian ByteBuffer. The standard is
 * 38 bytes: a 14-byte space-padded title plus twelve 16-bit words. The report embeds the same
 * standard block at offset 36, so one helper checks it in both places.
 */
package com.obsanex.kepsuite.devices.olt.adapter.converter;

import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;
import com.obsanex.kepsuite.devices.olt.adapter.entity.TestReport;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The OLT's standard file (38 bytes) and test report file (74 bytes): 16-bit values little endian, as the bus gives them. */
class StandardAndReportBytesTest {

    // every number differs, so a field read from a neighbour's place shows
    private final Standard standard = new Standard("ASTM D877", 3, 2.54, 60, 3, 75, 5, 10, 20, 30, 40, true, 2);

    /** Offsets 0-13 title, then shape, gap x100, frequency x10, rise rate x1000, max voltage x100, breakdowns, stir and pause times, stir flag, formula. */
    private static void assertStandardAt(byte[] data, int offset) {
        // Only the title and the twelve words are checked, and 14 + 12 × 2 = 38 ends exactly at
        // the standard's end.
        ByteBuffer le = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("ASTM D877     ", new String(data, offset, 14, StandardCharsets.US_ASCII));
        // These are the fixture's values scaled: gap 2.54 × 100 = 254, frequency 60 × 10 = 600,
        // rise rate 3 × 1000 = 3000, max voltage 75 × 100 = 7500, and the stir flag true as 1.
        int[] words = {3, 254, 600, 3000, 7500, 5, 10, 20, 30, 40, 1, 2};
        for (int i = 0; i < words.length; i++) {
            assertEquals(words[i], le.getShort(offset + 14 + 2 * i), "word " + i);
        }
    }

    @Test
    void standardGoesToTheFileLayoutAndBack() {
        byte[] data = StandardToBytes.convert(standard);
        assertEquals(38, data.length);
        assertStandardAt(data, 0);
        // The round trip relies on Standard equality, so each scaled value must come back to the
        // same double.
        assertEquals(standard, BytesToStandard.convert(data));
    }

    @Test
    void testReportGoesToTheFileLayoutAndBack() {
        TestReport report = new TestReport();
        report.setId(70000);
        report.setDate(new GregorianCalendar(2024, Calendar.FEBRUARY, 1, 10, 20, 30));
        report.setFirmwareVersion("v3.0.0");
        report.setMaxVoltages(new double[]{55.5, 60.1, 48, 52.3, 70, 66.6});
        report.setTemperature(23.4);
        report.setStandard(standard);

        byte[] data = TestReportToBytes.convert(report);
        // Layout: id at 0-3, date at 4-11, firmware at 12-21, six voltages × 10 at 22-33,
        // temperature × 10 at 34, and the standard at 36-73.
        assertEquals(74, data.length);
        ByteBuffer le = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // 70000 does not fit in 16 bits, so this proves the id takes four bytes.
        assertEquals(70000, le.getInt(0));
        // The eight date bytes are compared as a fixed table for the calendar set above.
        assertArrayEquals(new byte[]{0x30, 0x20, 0x10, 0x04, 0x01, 0x02, 0x24, 0x00}, Arrays.copyOfRange(data, 4, 12));
        assertEquals("v3.0.0    ", new String(data, 12, 10, StandardCharsets.US_ASCII));
        assertEquals(555, le.getShort(22));
        assertEquals(666, le.getShort(32));
        assertEquals(234, le.getShort(34));
        assertStandardAt(data, 36);

        TestReport back = BytesToTestReport.convert(data);
        assertEquals(70000, back.getId());
        // Instants are compared rather than Calendar objects, whose equals also weighs settings
        // such as time zone and lenience.
        assertEquals(report.getDate().getTimeInMillis(), back.getDate().getTimeInMillis());
        // The trailing padding spaces are dropped when the firmware text is read back.
        assertEquals("v3.0.0", back.getFirmwareVersion());
        assertArrayEquals(report.getMaxVoltages(), back.getMaxVoltages());
        assertEquals(23.4, back.getTemperature());
        assertEquals(standard, back.getStandard());
    }
}
