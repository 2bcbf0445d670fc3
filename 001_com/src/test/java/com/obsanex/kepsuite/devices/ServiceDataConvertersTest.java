/*
 * Round-trips a built 64-byte service block through both the LFG and the Cell converters. Each
 * test parses a valid block, checks the fields, and expects the bytes written back to match byte
 * for byte. It then parses a block with an impossible date into the same object and expects a null
 * date with the text fields still set. The Cell fixture differs from the LFG one only in its
 * day-of-week byte.
 */
package com.obsanex.kepsuite.devices;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The 64-byte service blocks of the LFG and the Cell: model, full name, serial, manufacture date (DS1307). */
class ServiceDataConvertersTest {
    private static final Calendar SATURDAY = new GregorianCalendar(2024, Calendar.JUNE, 15, 13, 45, 30);
    // DS1307 registers of that Saturday: sec, min, hour, day of week (1 = Sunday), date, month, year, control
    private static final byte[] DATE = {0x30, 0x45, 0x13, 0x07, 0x15, 0x06, 0x24, 0x00};
    /**
     * In BCD, date 30 and month 02 give 30 February, which a non-lenient calendar rejects.
     */
    private static final byte[] INVALID_DATE = {0x00, 0x00, 0x12, 0x06, 0x30, 0x02, 0x24, 0x00}; // 30.02.2024

    private static byte[] block(String model, byte[] date) {
        // Each field is space-padded to its width: 8 + 24 + 24 = 56 text bytes, then the 8 date
        // registers at bytes 56 to 63.
        byte[] text = String.format("%-8s%-24s%-24s", model, "Full name", "SN-0042").getBytes(StandardCharsets.US_ASCII);
        byte[] block = new byte[64];
        System.arraycopy(text, 0, block, 0, 56);
        System.arraycopy(date, 0, block, 56, 8);
        return block;
    }

    @Test
    void lfgServiceBlockConvertsToServiceDataAndBack() {
        var serviceData = new com.obsanex.kepsuite.devices.lfg.adapter.Entity.ServiceData();
        com.obsanex.kepsuite.devices.lfg.adapter.converter.BytesToServiceData.convert(block("LFG-50", DATE), serviceData);

        assertEquals("LFG-50", serviceData.getModel());
        assertEquals("Full name", serviceData.getFullName());
        assertEquals("SN-0042", serviceData.getSerialNumber());
        // Compared as Date instants, so only the moment must match, not how the Calendar was
        // built.
        assertEquals(SATURDAY.getTime(), serviceData.getManufactureDate().getTime());
        // Writing back must give the very same block, padding and day-of-week register included.
        assertArrayEquals(block("LFG-50", DATE), com.obsanex.kepsuite.devices.lfg.adapter.converter.ServiceDataToBytes.convert(serviceData));

        // Reuses the filled object, so the null date shows the converter clears a stale date
        // instead of keeping the old one.
        com.obsanex.kepsuite.devices.lfg.adapter.converter.BytesToServiceData.convert(block("LFG-50", INVALID_DATE), serviceData);
        assertNull(serviceData.getManufactureDate());
        assertEquals("SN-0042", serviceData.getSerialNumber());
    }

    @Test
    void cellServiceBlockConvertsToServiceDataAndBack() {
        byte[] date = DATE.clone();
        // Saturday is 7 in the LFG's count and 6 in the Cell's.
        date[3] = 0x06; // the Cell's day of week counts 0 = Sunday
        var serviceData = new com.obsanex.kepsuite.devices.cell.adapter.entity.ServiceData();
        com.obsanex.kepsuite.devices.cell.adapter.converter.BytesToServiceData.convert(block("C-80", date), serviceData);

        assertEquals("C-80", serviceData.getModel());
        assertEquals("Full name", serviceData.getFullName());
        assertEquals("SN-0042", serviceData.getSerialNumber());
        assertEquals(SATURDAY.getTime(), serviceData.getManufactureDate().getTime());
        assertArrayEquals(block("C-80", date), com.obsanex.kepsuite.devices.cell.adapter.converter.ServiceDataToBytes.convert(serviceData));

        com.obsanex.kepsuite.devices.cell.adapter.converter.BytesToServiceData.convert(block("C-80", INVALID_DATE), serviceData);
        assertNull(serviceData.getManufactureDate());
        assertEquals("SN-0042", serviceData.getSerialNumber());
    }
}
