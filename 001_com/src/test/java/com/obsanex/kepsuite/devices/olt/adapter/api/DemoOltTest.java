package com.obsanex.kepsuite.devices.olt.adapter.api;

import com.obsanex.kepsuite.devices.olt.adapter.OLTAPIFactory;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLT;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLTRestrictions;
import com.obsanex.kepsuite.devices.olt.mock.MockOLTConnectionBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The summary and service tabs of the demo OLT: their API as OLTUIBuilder gets it (OLTAPIImpl on MockOLTConnectionBus). */
class DemoOltTest {

    private final OLTAPI api = OLTAPIFactory.getInstance();

    private static String day(Calendar calendar) {
        return new SimpleDateFormat("dd.MM.yyyy").format(calendar.getTime());
    }

    /** What a save button of the tabs does: read the device, change the OLT, write the service data back. */
    private void save(Consumer<OLT> change) {
        OLT olt = api.getDevice();
        change.accept(olt);
        assertTrue(api.setAllData(olt));
    }

    @Test
    void summaryIsReadItsSettingsAreSavedAndTheClockIsSynchronised() {
        OLT olt = api.getDevice();
        assertEquals("OLT-80", olt.getModel());
        assertEquals("Oil tester", olt.getFullName());
        assertEquals("1702", olt.getSerialNumber());
        assertEquals("v2.1.9", olt.getFirmwareVersion());
        assertEquals(80, olt.getMaxVoltage());
        assertEquals("13.09.2012", day(olt.getLastCalibrationDate()));
        assertEquals(12, olt.getCalibrationInterval());

        save(o -> o.setNickname("Lab 3"));
        save(o -> o.setLastCalibrationDate(new GregorianCalendar(2024, Calendar.MARCH, 1)));
        save(o -> o.setCalibrationInterval(24));
        olt = api.getDevice();
        assertEquals("Lab 3", olt.getNickname());
        assertEquals("01.03.2024", day(olt.getLastCalibrationDate()));
        assertEquals(24, olt.getCalibrationInterval());
        assertEquals("OLT-80", olt.getModel());
        assertEquals("1702", olt.getSerialNumber());

        olt.setCurrentDate(Calendar.getInstance());
        assertTrue(api.setCurrentDate(olt));
        long drift = api.getDevice().getCurrentDate().getTimeInMillis() - System.currentTimeMillis();
        assertTrue(Math.abs(drift) < 3000, "clock off by " + drift + " ms");
    }

    @Test
    void serviceDataIsWrittenAndReadBack() {
        save(o -> {
            o.setModel("OLT-100A");
            o.setFullName("Oil tester 2");
            o.setSerialNumber("SN-77");
            o.setMaxVoltage(100);
            o.setLastCalibrationDate(new GregorianCalendar(2023, Calendar.MAY, 10));
            o.setCalibrationInterval(6);
        });
        OLT olt = api.getDevice();
        assertEquals("OLT-100A", olt.getModel());
        assertEquals("Oil tester 2", olt.getFullName());
        assertEquals("SN-77", olt.getSerialNumber());
        assertEquals(100, olt.getMaxVoltage());
        assertEquals("10.05.2023", day(olt.getLastCalibrationDate()));
        assertEquals(6, olt.getCalibrationInterval());
        assertEquals("Virtual OLT", olt.getNickname());
    }

    /** The checks the tabs make before they save. */
    @Test
    void valuesTheDeviceCannotHoldAreRefused() {
        assertTrue(OLTRestrictions.numberOfCharsInNicknameIsCorrect("12345678901234567890"));
        assertFalse(OLTRestrictions.numberOfCharsInNicknameIsCorrect("123456789012345678901"));
        assertFalse(OLTRestrictions.calibrationIntervalIsCorrect(0));

        OLT olt = api.getDevice();
        assertTrue(OLTRestrictions.OLTObjectIsCorrect(olt));
        for (Consumer<OLT> wrong : List.<Consumer<OLT>>of(
                o -> o.setModel(""),
                o -> o.setFullName("123456789012345678901234567890123456789012345"),
                o -> o.setSerialNumber(""),
                o -> o.setMaxVoltage(120))) {
            OLT changed = api.getDevice();
            wrong.accept(changed);
            assertFalse(OLTRestrictions.OLTObjectIsCorrect(changed));
        }
    }

    @Test
    void aNicknameTheDeviceCannotHoldIsRefused() {
        OLT olt = api.getDevice();
        olt.setNickname("123456789012345678901");
        assertFalse(OLTRestrictions.OLTObjectIsCorrect(olt));
    }

    /** A line that drops every second answer: each file is read again, and every report and standard comes. */
    @Test
    void reportsAndStandardsAreAllReadOverALineThatDropsAnswers() {
        OLTAPIImpl demo = new OLTAPIImpl(false);
        demo.setBus(new MockOLTConnectionBus(false) {
            private int calls;

            @Override
            public Object[] getFiles(int[] fileNumbers, int recordNumber, int readBytes) {
                if (++calls % 2 == 0) throw new RuntimeException("no answer");
                return super.getFiles(fileNumbers, recordNumber, readBytes);
            }
        });
        assertEquals(507, demo.getTestReports().size());
        assertEquals(10, demo.getStandards().size());
    }
}
