package com.obsanex.kepsuite.devices.lfg.adapter.converter;

import com.obsanex.kepsuite.devices.lfg.adapter.Entity.ServiceData;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ServiceDataConvertersTest {
    // DS1307 registers of Saturday 15.06.2024 13:45:30: sec, min, hour, day of week (the LFG counts 1 = Sunday), date, month, year, control
    private static final byte[] DATE = {0x30, 0x45, 0x13, 0x07, 0x15, 0x06, 0x24, 0x00};

    private static byte[] block(byte[] date) {
        byte[] text = String.format("%-8s%-24s%-24s", "LFG-50", "Line frequency generator", "SN-0042").getBytes(StandardCharsets.US_ASCII);
        byte[] block = new byte[64];
        System.arraycopy(text, 0, block, 0, 56);
        System.arraycopy(date, 0, block, 56, 8);
        return block;
    }

    @Test
    void serviceBlockConvertsToServiceDataAndBack() {
        ServiceData serviceData = new ServiceData();
        BytesToServiceData.convert(block(DATE), serviceData);

        assertEquals("LFG-50", serviceData.getModel());
        assertEquals("Line frequency generator", serviceData.getFullName());
        assertEquals("SN-0042", serviceData.getSerialNumber());
        assertEquals(new GregorianCalendar(2024, Calendar.JUNE, 15, 13, 45, 30).getTime(), serviceData.getManufactureDate().getTime());
        assertArrayEquals(block(DATE), ServiceDataToBytes.convert(serviceData));
    }

    @Test
    void invalidDateIsCaughtAndTheRestIsRead() {
        ServiceData serviceData = new ServiceData();
        BytesToServiceData.convert(block(new byte[]{0x00, 0x00, 0x12, 0x06, 0x30, 0x02, 0x24, 0x00}), serviceData); // 30.02.2024

        assertNull(serviceData.getManufactureDate());
        assertEquals("SN-0042", serviceData.getSerialNumber());
    }
}
