/*
 * Exercises the demo OLT through its API and through its summary and service panes. The API tests
 * read the device, change it with read-modify-write saves and set its clock. They also probe the
 * limits of OLTRestrictions and read every report and standard over a bus that fails every second
 * file read. The pane tests put a dynamic proxy between pane and API that holds one chosen method
 * on a latch. A second user action is then asked for while the first is still running, and the
 * test checks that it runs afterwards.
 */
package com.obsanex.kepsuite.devices.olt.adapter.api;

import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.devices.olt.adapter.OLTAPIFactory;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLT;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLTRestrictions;
import com.obsanex.kepsuite.devices.olt.mock.MockOLTConnectionBus;
import com.obsanex.kepsuite.testutil.Fx;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The summary and service tabs of the demo OLT: their API as OLTUIBuilder gets it (OLTAPIImpl on MockOLTConnectionBus). */
class DemoOltTest {

    private final OLTAPI api = OLTAPIFactory.getInstance();

    /**
     * Compares only day, month and year, so the time of day of a calibration date plays no part.
     */
    private static String day(Calendar calendar) {
        return new SimpleDateFormat("dd.MM.yyyy").format(calendar.getTime());
    }

    /** What a save button of the tabs does: read the device, change the OLT, write the service data back. */
    private void save(Consumer<OLT> change) {
        // Each save starts from a fresh read, so only the field the lambda changes differs from
        // what the device holds.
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
        // The nickname saved first survives the two later saves, which shows that each save writes
        // back the whole state it read.
        assertEquals("Lab 3", olt.getNickname());
        assertEquals("01.03.2024", day(olt.getLastCalibrationDate()));
        assertEquals(24, olt.getCalibrationInterval());
        assertEquals("OLT-80", olt.getModel());
        assertEquals("1702", olt.getSerialNumber());

        // The clock is set to now and read straight back; three seconds of drift allow for the
        // calls in between.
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
        // This save left the nickname alone, so it reads as the demo device reports it.
        assertEquals("Virtual OLT", olt.getNickname());
    }

    /** The checks the tabs make before they save. */
    @Test
    void valuesTheDeviceCannotHoldAreRefused() {
        // Nicknames may have up to 20 characters: 20 pass and 21 fail. A calibration interval of 0
        // is refused.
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
            // Each wrong value goes into its own fresh copy, so every case fails on that single
            // field alone.
            OLT changed = api.getDevice();
            wrong.accept(changed);
            assertFalse(OLTRestrictions.OLTObjectIsCorrect(changed));
        }
    }

    @Test
    void aNicknameTheDeviceCannotHoldIsRefused() {
        OLT olt = api.getDevice();
        // OLTObjectIsCorrect covers the nickname as well, so an overlong one refuses the whole
        // object.
        olt.setNickname("123456789012345678901");
        assertFalse(OLTRestrictions.OLTObjectIsCorrect(olt));
    }

    /** A line that drops every second answer: each file is read again, and every report and standard comes. */
    @Test
    void reportsAndStandardsAreAllReadOverALineThatDropsAnswers() {
        OLTAPIImpl demo = new OLTAPIImpl(false);
        // calls counts each getFiles request. Every even-numbered call throws, so the expected
        // counts come through only if failed reads are repeated.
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

    /** The API as OLTUIBuilder hands it to the panes, whose calls of the named method first wait for the latch go. */
    private OLTAPI waitingAt(String method, CountDownLatch reached, CountDownLatch go) {
        // Every call is forwarded to api on the calling thread, so a held call stops whichever
        // pane thread made it. reached tells the test the method was entered, and go lets it
        // continue.
        return (OLTAPI) Proxy.newProxyInstance(OLTAPI.class.getClassLoader(), new Class<?>[]{OLTAPI.class}, (proxy, m, args) -> {
            if (m.getName().equals(method)) {
                reached.countDown();
                go.await();
            }
            return m.invoke(api, args);
        });
    }

    /** Waits up to 10 s for the text of a pane's label. */
    private static void awaitText(FXMLLoader pane, String id, String text) throws Exception {
        Labeled label = (Labeled) pane.getNamespace().get(id);
        for (int i = 0; i < 100 && !text.equals(Fx.call(label::getText)); i++) {
            Thread.sleep(100);
        }
        assertEquals(text, Fx.call(label::getText));
    }

    @Test
    void summaryRefreshAskedForWhileTheClockIsSetRunsAfterIt() throws Exception {
        Fx.start();
        FXMLLoader loader = Fx.load("/ui/devices/olt/panes/summaryPane/summaryDataPane.fxml");
        com.obsanex.kepsuite.devices.olt.ui.summary_data.Controller summary = loader.getController();
        CountDownLatch setting = new CountDownLatch(1), set = new CountDownLatch(1);
        summary.setDeviceAdapter(waitingAt("setCurrentDate", setting, set));
        // The request is repeated every 100 ms until the proxy reports setCurrentDate entered.
        // That way the clock write is known to be held when the refresh is asked for.
        do {
            Fx.call(() -> { summary.saveCurrentDateAndTime(); return null; });
        } while (!setting.await(100, TimeUnit.MILLISECONDS));
        Fx.call(() -> { summary.activate(); return null; });
        // The label is expected to be filled in the end, so the refresh asked for during the held
        // write must not have been dropped.
        set.countDown();

        awaitText(loader, "firmwareVersionLbl", "v2.1.9");
        summary.destroy();
    }

    @Test
    void summaryOffersNoUpdateOnceTheDeviceRunsTheNewestFirmware() throws Exception {
        Fx.start();
        FXMLLoader loader = Fx.load("/ui/devices/olt/panes/summaryPane/summaryDataPane.fxml");
        com.obsanex.kepsuite.devices.olt.ui.summary_data.Controller summary = loader.getController();
        Button change = (Button) loader.getNamespace().get("firmwareChangeBtn");
        summary.setDeviceAdapter(api);
        // The available version is newer than the device's v2.1.9, so it is shown and the change
        // button stays enabled.
        summary.setAvailableFirmwareVersion("v3.0.1");
        Fx.call(() -> { summary.activate(); return null; });
        awaitText(loader, "availableFirmwareLbl", "v3.0.1");
        assertFalse(Fx.call(change::isDisabled));

        summary.setAvailableFirmwareVersion("v2.1.9"); // the device's own version
        Fx.call(() -> { summary.activate(); return null; });
        // With only the device's own version available, the label shows the resource text instead
        // of a version. The button is disabled and the description is cleared.
        awaitText(loader, "availableFirmwareLbl", ResourceHandler.getStringResource("deviceCommon.summaryTab.availableNewFirmware"));
        assertTrue(Fx.call(change::isDisabled));
        awaitText(loader, "firmwareDescriptionLbl", "");
        summary.destroy();
    }

    @Test
    void serviceSaveAskedForWhileTheDeviceIsReadRunsAfterIt() throws Exception {
        Fx.start();
        FXMLLoader loader = Fx.load("/ui/devices/olt/panes/servicePane/serviceDataPane.fxml");
        com.obsanex.kepsuite.devices.olt.ui.service_data.Controller service = loader.getController();
        CountDownLatch reading = new CountDownLatch(1), read = new CountDownLatch(1);
        service.setDeviceAdapter(waitingAt("getDevice", reading, read));
        service.setRenewServiceDataObservers(device -> { });
        // activate is repeated until getDevice is entered through the proxy, so the tab's read is
        // known to be held before the save is pressed.
        do {
            Fx.call(() -> { service.activate(); return null; });
        } while (!reading.await(100, TimeUnit.MILLISECONDS));
        Fx.call(() -> {
            // The picker is not shown, so its editor is filled from its value by hand, as a shown
            // picker's skin would fill it.
            DatePicker lastCalibration = (DatePicker) loader.getNamespace().get("lastCalibration");
            lastCalibration.getEditor().setText(lastCalibration.getConverter().toString(lastCalibration.getValue())); // as its skin shows it
            ((TextField) loader.getNamespace().get("serialNumber")).setText("SN-9");
            ((Button) loader.getNamespace().get("saveBtn")).fire();
            return null;
        });
        read.countDown();

        // The device-fed label shows the new serial only if the save pressed during the read ran
        // after the read was released.
        awaitText(loader, "serialNumberFromDevice", "SN-9");
        service.destroy();
    }
}
