/*
 * Tests how the MDLT API decodes its register map on an in-memory bus. It covers the identity
 * fields at the start, the measurements from register 152, and the tg calculation request in
 * register 151.
 */
package com.obsanex.kepsuite.devices.mdlt.adapter.api;

import com.obsanex.kepsuite.devices.mdlt.adapter.entity.MDLT;
import com.obsanex.kepsuite.devices.mdlt.adapter.entity.TestReport;
import com.obsanex.kepsuite.testutil.RegisterBus;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MDLTAPIImplTest {

    private final RegisterBus bus = new RegisterBus("KEP_MDLT-50_v1.1.1");
    private final MDLTAPIImpl api = new MDLTAPIImpl();

    @BeforeEach
    void connect() {
        api.setBus(bus);
    }

    @Test
    void summaryReadsModelNameFirmwareAndSerial() {
        bus.at(0).put(String.format("%-8s%-38s", "MDLT-50", "Measuring device").getBytes(StandardCharsets.US_ASCII));
        // The text fields end at register 22 (8 + 38 = 46 bytes). Firmware version and serial are
        // single shorts, expected back as their decimal text.
        bus.at(24).putShort((short) 111);
        bus.at(26).putShort((short) 4242);

        MDLT mdlt = api.getDevice();

        assertEquals("MDLT-50", mdlt.getModel());
        assertEquals("Measuring device", mdlt.getFullName());
        assertEquals("111", mdlt.getVersionFW());
        assertEquals("4242", mdlt.getSerialNumber());
    }

    @Test
    void measurementValuesAreReadAndScaled() {
        // Floats take two registers and shorts one, so this runs from 152 to 172, with tg at 170.
        // The shorts 5000, 111, 141, 250 and 412 are expected divided by 100. Plain floats keep
        // one or three decimals, and capacity, resistance and current come back as text.
        bus.at(152).putFloat(1234.56f).putFloat(230.04f).putFloat(0.1234f).putFloat(0.0047f).putFloat(4700f)
                .putShort((short) 5000).putFloat(0.0123f).putFloat(0.0101f)
                .putShort((short) 111).putShort((short) 141).putShort((short) 250).putFloat(0.0123f).putShort((short) 412);

        TestReport report = api.getTestReports();

        assertEquals(1234.6f, report.getUp());
        assertEquals(230.0f, report.getUrms());
        assertEquals(0.123f, report.getL());
        assertEquals("4.7*E-9", report.getC());
        assertEquals("4.7*E+3", report.getR());
        assertEquals(50.0f, report.getF());
        assertEquals("12.3", report.getIp());
        assertEquals("10.1", report.getIrms());
        assertEquals(1.11f, report.getForm(), 1e-5);
        assertEquals(1.41f, report.getCREST(), 1e-5);
        assertEquals(2.5f, report.getTHD(), 1e-5);
        assertEquals(0.012f, report.getTg());
        assertEquals(4.12f, report.getUbat(), 1e-5);
    }

    @Test
    void calculateTgWritesTheSchemeToRegister151AndTheReportIsReadAfter() {
        bus.at(170).putFloat(0.0456f);

        assertTrue(api.setCalculateTg(2));

        // Scheme 2 lands in register 151 as a plain short. The tg of 0.0456 in register 170 is
        // read back rounded to 0.046.
        assertEquals(2, bus.at(151).getShort());
        assertEquals(0.046f, api.getTestReports().getTg());
    }
}
