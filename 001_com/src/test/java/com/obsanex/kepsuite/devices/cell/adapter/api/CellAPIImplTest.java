/*
 * Tests CellAPIImpl against an in-memory register bus. Each test either places bytes at a register
 * address and checks the entity one API call decodes, or writes through the API and reads the
 * result back. The bus is built with a firmware string, and the API reports the version from it.
 * The service-data restrictions are checked at the field-width limits.
 */
package com.obsanex.kepsuite.devices.cell.adapter.api;

import com.obsanex.kepsuite.devices.cell.adapter.entity.AdjustmentData;
import com.obsanex.kepsuite.devices.cell.adapter.entity.Log;
import com.obsanex.kepsuite.devices.cell.adapter.entity.MeasurementData;
import com.obsanex.kepsuite.devices.cell.adapter.entity.ServiceData;
import com.obsanex.kepsuite.devices.cell.adapter.entity.ServiceDataRestrictions;
import com.obsanex.kepsuite.testutil.RegisterBus;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CellAPIImplTest {

    /** DS1307 registers of 15.06.2024 13:45:30. */
    private static final byte[] DATE = {0x30, 0x45, 0x13, 0x06, 0x15, 0x06, 0x24, 0x00};
    /**
     * The same moment as DATE, for comparing decoded dates as instants.
     */
    private static final Date DATE_TIME = new GregorianCalendar(2024, Calendar.JUNE, 15, 13, 45, 30).getTime();

    /**
     * Instance fields, and JUnit makes a new instance for each test, so no bus contents carry over
     * between tests.
     */
    private final RegisterBus bus = new RegisterBus("KEP_Cell_v2.0.0");
    private final CellAPIImpl api = new CellAPIImpl();

    @BeforeEach
    void connect() {
        api.setBus(bus);
    }

    private static ServiceData serviceData(String model, String serialNumber) {
        ServiceData data = new ServiceData();
        data.setModel(model);
        data.setFullName("Cell voltage meter");
        data.setSerialNumber(serialNumber);
        data.setManufactureDate(new GregorianCalendar(2022, Calendar.MARCH, 4));
        return data;
    }

    @Test
    void summaryReadsServiceBlockAndFirmware() {
        // Service block at register 0: 56 padded text bytes, then the 8 date registers.
        bus.at(0).put(String.format("%-8s%-24s%-24s", "C-80", "Cell voltage meter", "SN-0042").getBytes(StandardCharsets.US_ASCII)).put(DATE);

        ServiceData serviceData = api.getServiceData();

        assertEquals("C-80", serviceData.getModel());
        assertEquals("SN-0042", serviceData.getSerialNumber());
        // The version is not in the block; it matches the tail of the string the bus was built
        // with.
        assertEquals("v2.0.0", serviceData.getFirmwareVersion());
        assertEquals(DATE_TIME, serviceData.getManufactureDate().getTime());
    }

    @Test
    void liveValuesAreRead() {
        // Live values from 0x2E: a 4-byte voltage, then four 2-byte values (crest factor,
        // frequency, battery, ADC) in that order.
        bus.at(0x2E).putInt(23000).putShort((short) 141).putShort((short) 5000).putShort((short) 3900).putShort((short) 5123);

        MeasurementData data = api.getMeasurementData();

        assertEquals(23000, data.getVoltage());
        assertEquals(141, data.getCrestFactor());
        assertEquals(5000, data.getFrequency());
        assertEquals(3900, data.getBatteryVoltage());
        assertEquals(5123, data.getADCVoltage());
    }

    @Test
    void savingAPointKeepsTheOtherAndTheBusFollowsTheDeviceAddress() {
        // Adjustment block at 0x20: the 4-byte device address 7, the date registers, then ADC and
        // voltage of point 1 and of point 2, 4 bytes each.
        bus.at(0x20).putInt(7).put(DATE).putInt(5000).putInt(15000).putInt(20000).putInt(60000);

        AdjustmentData data = api.getAdjustmentData();   // as the adjustment pane saves point 1
        data.setCalPoint1ADC(4321);
        data.setCalPoint1Voltage(12345);
        data.setLastCalibrationDate(new GregorianCalendar(2025, Calendar.JANUARY, 2, 3, 4, 5));
        // Only point 1 and the date change, so the read-back expects point 2's 20000 and 60000
        // unchanged.
        assertTrue(api.setAdjustmentData(data));

        // After the save, the bus addresses the device by the 7 held in the block.
        assertEquals(7, bus.getId());
        AdjustmentData read = api.getAdjustmentData();
        assertEquals(data.getLastCalibrationDate().getTime(), read.getLastCalibrationDate().getTime());
        assertArrayEquals(new long[]{7, 4321, 12345, 20000, 60000}, new long[]{read.getAddress(),
                read.getCalPoint1ADC(), read.getCalPoint1Voltage(), read.getCalPoint2ADC(), read.getCalPoint2Voltage()});
    }

    @Test
    void writtenServiceDataReadsBack() {
        // 23 characters is the longest serial the restrictions accept, as the last test shows.
        assertTrue(api.setServiceData(serviceData("C-100", "S".repeat(23))));

        ServiceData read = api.getServiceData();
        assertEquals("C-100", read.getModel());
        assertEquals("Cell voltage meter", read.getFullName());
        assertEquals("S".repeat(23), read.getSerialNumber());
        assertEquals(new GregorianCalendar(2022, Calendar.MARCH, 4).getTime(), read.getManufactureDate().getTime());
    }

    @Test
    void historyIsUnloadedFrom1024InTwelveRegisterStepsUpToTheEndMarker() {
        // Records start at 1024 and are 24 bytes each (8 date bytes and four 4-byte values), the
        // twelve registers of the test's name; a 0xFF where a third record would begin ends the
        // history.
        bus.at(1024).put(DATE).putInt(5000).putInt(15000).putInt(20000).putInt(60000)
                .put(new byte[8]).putInt(5001).putInt(15001).putInt(20001).putInt(60001)    // a record with no valid date
                .put((byte) 0xFF);

        List<Log> logs = new ArrayList<>();
        // Reads records by index until getLog returns null or 85 are read; here the end marker
        // stops it after two.
        for (Log log; logs.size() < 85 && (log = api.getLog(logs.size())) != null; ) {    // as the service pane unloads them
            logs.add(log);
        }

        assertEquals(2, logs.size());
        Log first = logs.get(0);
        assertEquals(DATE_TIME, first.getCalibrationDate().getTime());
        assertArrayEquals(new long[]{5000, 15000, 20000, 60000}, new long[]{first.getCalPoint1ADC(),
                first.getCalPoint1Voltage(), first.getCalPoint2ADC(), first.getCalPoint2Voltage()});
        // A record with no valid date is still returned with its values and a null date.
        assertNull(logs.get(1).getCalibrationDate());
        assertEquals(60001, logs.get(1).getCalPoint2Voltage());
    }

    @Test
    void restrictionsRefuseOverlongModelOrSerial() {
        assertTrue(ServiceDataRestrictions.ServiceDataIsCorrect(serviceData("C-100", "S".repeat(23))));
        // "C-100-ABC" has 9 characters, one over the 8-byte model field; a 24-character serial
        // fills its 24-byte field and is refused, so a serial keeps at most 23.
        assertFalse(ServiceDataRestrictions.ServiceDataIsCorrect(serviceData("C-100-ABC", "SN-7")));
        assertFalse(ServiceDataRestrictions.ServiceDataIsCorrect(serviceData("C-100", "S".repeat(24))));
    }
}
