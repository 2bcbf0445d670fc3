/*
 * Tests the LFG API against an in-memory register bus. Summary and clock bytes are laid into
 * registers and read through getServiceData and getAdditionalData, and written data must read back
 * unchanged. The length limits of ServiceDataRestrictions are probed at their edges. Before each
 * test, connect gives the bus to the API.
 */
package com.obsanex.kepsuite.devices.lfg.adapter.api;

import com.obsanex.kepsuite.devices.lfg.adapter.Entity.AdditionalData;
import com.obsanex.kepsuite.devices.lfg.adapter.Entity.ServiceData;
import com.obsanex.kepsuite.devices.lfg.adapter.Entity.ServiceDataRestrictions;
import com.obsanex.kepsuite.testutil.RegisterBus;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class LFGAPIImplTest {

    /**
     * By default JUnit builds a new instance for each test, so registers written in one test are
     * never seen by another.
     */
    private final RegisterBus bus = new RegisterBus("KEP_LFG-50_v1.1.1");
    private final LFGAPIImpl api = new LFGAPIImpl();

    @BeforeEach
    void connect() {
        api.setBus(bus);
    }

    /**
     * Only the three text fields vary. The manufacture date is fixed at midnight so that a
     * read-back can be compared exactly.
     */
    private static ServiceData serviceData(String model, String fullName, String serialNumber) {
        ServiceData data = new ServiceData();
        data.setModel(model);
        data.setFullName(fullName);
        data.setSerialNumber(serialNumber);
        data.setManufactureDate(new GregorianCalendar(2023, Calendar.FEBRUARY, 1));
        return data;
    }

    @Test
    void summaryServiceDataAndDeviceClockAreRead() {
        // Registers are two bytes each. The 8+24+24 space-padded text fields fill 56 bytes, which
        // is registers 0 to 27. The manufacture date takes 28 to 31 and the zero short fills 32,
        // so the clock starts at register 33, which is 0x21. Date and clock bytes are binary-coded
        // decimal, seconds first.
        bus.at(0).put(String.format("%-8s%-24s%-24s", "LFG-50", "Line frequency generator", "SN-0042").getBytes(StandardCharsets.US_ASCII))
                .put(new byte[]{0x00, 0x00, 0x12, 0x02, 0x01, 0x03, 0x21, 0x00})     // DS1307: 01.03.2021 12:00:00
                .putShort((short) 0)
                .put(new byte[]{0x30, 0x45, 0x13, 0x07, 0x15, 0x06, 0x24, 0x00});    // clock at 0x21: 15.06.2024 13:45:30

        ServiceData serviceData = api.getServiceData();
        AdditionalData additionalData = api.getAdditionalData();

        assertEquals("LFG-50", serviceData.getModel());
        assertEquals("SN-0042", serviceData.getSerialNumber());
        // No register here holds the version; the expected text is the tail of the name the bus
        // was created with.
        assertEquals("v1.1.1", serviceData.getFirmwareVersion());
        // The hour byte belongs to the manufacture date too, so the expected value is at 12:00,
        // not midnight.
        assertEquals(new GregorianCalendar(2021, Calendar.MARCH, 1, 12, 0).getTime(), serviceData.getManufactureDate().getTime());
        assertEquals(new GregorianCalendar(2024, Calendar.JUNE, 15, 13, 45, 30).getTime(), additionalData.getCurrentDateAndTime().getTime());
    }

    @Test
    void writtenServiceDataAndClockReadBack() {
        ServiceData written = serviceData("LFG-200A", "Generator", "SN-7");
        AdditionalData clock = new AdditionalData();
        clock.setCurrentDateAndTime(new GregorianCalendar(2024, Calendar.JUNE, 15, 13, 45, 30));

        assertTrue(api.setServiceData(written));
        assertTrue(api.setAdditionalData(clock));

        ServiceData read = api.getServiceData();
        assertEquals("LFG-200A", read.getModel());
        assertEquals("Generator", read.getFullName());
        assertEquals("SN-7", read.getSerialNumber());
        assertEquals(written.getManufactureDate().getTime(), read.getManufactureDate().getTime());
        assertEquals(clock.getCurrentDateAndTime().getTime(), api.getAdditionalData().getCurrentDateAndTime().getTime());
        // Thirty seconds are stored as the byte 0x30, not 0x1E, which confirms both the register
        // and the decimal coding.
        assertEquals(0x30, bus.at(0x21).get(), "clock starts at register 0x21 with the seconds");
    }

    @Test
    void restrictionsRefuseEmptyOrOverlongFields() {
        // The limits match the field widths above: a 24-character serial passes and 25 fails, a
        // 9-character model fails, and an empty full name fails.
        assertTrue(ServiceDataRestrictions.ServiceDataIsCorrect(serviceData("LFG-200A", "Generator", "S".repeat(24))));
        assertFalse(ServiceDataRestrictions.ServiceDataIsCorrect(serviceData("LFG-200AB", "Generator", "SN-7")));
        assertFalse(ServiceDataRestrictions.ServiceDataIsCorrect(serviceData("LFG-200A", "", "SN-7")));
        assertFalse(ServiceDataRestrictions.ServiceDataIsCorrect(serviceData("LFG-200A", "Generator", "S".repeat(25))));
    }
}
