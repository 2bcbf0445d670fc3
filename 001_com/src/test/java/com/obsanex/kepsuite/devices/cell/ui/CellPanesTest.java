/*
 * Loads the Cell device panes from their FXML and drives them with in-memory register buses,
 * checking table rows, input limits, worker shutdown, re-reading and the thread a save button
 * changes on. Controllers come from the loader and widgets from its namespace by fx:id. Pane
 * methods that touch controls run inside Fx.call, while measurement reads are called straight from
 * the test thread. SlowRegisterBus holds a read open with its reading and answer latches, so a
 * test can act while a read is under way.
 */
package com.obsanex.kepsuite.devices.cell.ui;

import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.container.main_api.AbstractTabController;
import com.obsanex.kepsuite.devices.cell.adapter.api.CellAPIImpl;
import com.obsanex.kepsuite.devices.cell.ui.adjustment_data.AdjustmentValue;
import com.obsanex.kepsuite.devices.cell.ui.calibration_data.TableTO;
import com.obsanex.kepsuite.testutil.Fx;
import com.obsanex.kepsuite.testutil.RegisterBus;
import com.obsanex.kepsuite.testutil.SlowRegisterBus;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CellPanesTest {

    @BeforeAll
    static void startFx() {
        Fx.start();
    }

    @Test
    @SuppressWarnings("unchecked")
    void calibrationCheckHasARowPer10kVOfTheModel() throws Exception {
        String[] models = {"C-80-1", "C-100", "C-50"};
        // One row per 10 kV: C-80-1 expects 8 rows and C-100 expects 10, while C-50 expects none.
        int[] rowCounts = {8, 10, 0};
        for (int m = 0; m < models.length; m++) {
            FXMLLoader loader = Fx.load("/ui/devices/cell/calibrationPane/calibrationPane.fxml");
            com.obsanex.kepsuite.devices.cell.ui.calibration_data.Controller pane = loader.getController();
            RegularMeasuringDeviceTO device = new RegularMeasuringDeviceTO();
            device.setModel(models[m]);

            List<TableTO> rows = Fx.call(() -> {
                // Setting the device builds the table, so its items are read in the same call
                // right after.
                pane.setRegularMeasuringDeviceTO(device);
                return ((TableView<TableTO>) loader.getNamespace().get("mainTable")).getItems();
            });

            assertEquals(rowCounts[m], rows.size(), models[m]);
            for (int i = 0; i < rows.size(); i++) {
                // Check points run 10000, 20000 and so on, in row order.
                assertEquals(10000 * (i + 1), rows.get(i).getCheckPointNumber());
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void pointNeedsChargedBatteryAndADCAndReferenceInThePointsRange() throws Exception {
        RegisterBus bus = new RegisterBus("KEP_Cell_v2.0.0");
        CellAPIImpl api = new CellAPIImpl();
        api.setBus(bus);
        FXMLLoader loader = Fx.load("/ui/devices/cell/adjustmentPane/adjustmentDataPane.fxml");
        com.obsanex.kepsuite.devices.cell.ui.adjustment_data.Controller pane = loader.getController();
        pane.setDeviceAdapter(api);
        // The reference voltage field is the value of the table's first row.
        TextField reference = (TextField) ((TableView<AdjustmentValue>) loader.getNamespace().get("adjustmentTable"))
                .getItems().get(0).getValue();

        class Limits {
            /** Live battery mV and ADC, reference text: {battery ok, ADC ok, reference ok}. */
            boolean[] check(int battery, int adc, String voltage) throws Exception {
                // Battery mV, then ADC, as two-byte values at 0x32, matching the measurement
                // layout that starts at 0x2E.
                bus.at(0x32).putShort((short) battery).putShort((short) adc);
                pane.readMeasurementData();
                return Fx.call(() -> {
                    reference.setText(voltage);
                    return new boolean[]{pane.checkBattery(), pane.checkADCVoltageLabel(), pane.checkVoltageTextField()};
                });
            }
        }
        Limits limits = new Limits();

        // point 1: ADC 1000-9999, reference 3000-29999 V
        assertArrayEquals(new boolean[]{false, true, true}, limits.check(3799, 1000, "3000"));
        // ADC 10000 and reference 30000 are one past point 1's upper bounds, so both fail while a
        // 3800 mV battery passes.
        assertArrayEquals(new boolean[]{true, false, false}, limits.check(3800, 10000, "30000"));
        // point 2: ADC 10000-32767, reference 30000-120000 V
        Fx.call(() -> {
            pane.choosePoint2();
            return null;
        });
        // The same inputs pass for point 2, whose ranges start where point 1's end.
        assertArrayEquals(new boolean[]{true, true, true}, limits.check(3800, 10000, "30000"));
        // ADC 32768 and reference 120001 are one past point 2's upper bounds.
        assertArrayEquals(new boolean[]{true, false, false}, limits.check(3800, 32768, "120001"));
    }

    @Test
    void measuringWorkersEndAtDestroyWhileTheirPaneIsInactive() throws Exception {
        String[][] panes = {{"/ui/devices/cell/calibrationPane/calibrationPane.fxml", "CalibrationPaneWorker"},
                {"/ui/devices/cell/adjustmentPane/adjustmentDataPane.fxml", "AdjustmentPaneWorker"}};
        for (String[] pane : panes) {
            // Threads alive before the load, so the worker the pane starts can be told apart from
            // threads that ran already.
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            FXMLLoader loader = Fx.load(pane[0]);
            Thread worker = Fx.newThread(before, pane[1]);

            ((AbstractTabController) loader.getController()).destroy();

            // The pane is never activated, so this shows destroy alone ends the worker of an
            // inactive pane; the wait is bounded to two seconds.
            worker.join(2000);
            assertFalse(worker.isAlive(), pane[1]);
        }
    }

    @Test
    void summaryActivatedWhileReadingReadsAgain() throws Exception {
        SlowRegisterBus bus = new SlowRegisterBus("KEP_Cell_v2.0.0");
        bus.at(0).put(String.format("%-8s%-24s%-24s", "C-80", "Cell", "SN-1").getBytes(StandardCharsets.US_ASCII));
        CellAPIImpl api = new CellAPIImpl();
        api.setBus(bus);
        FXMLLoader loader = Fx.load("/ui/devices/cell/summaryPane/summaryDataPane.fxml");
        com.obsanex.kepsuite.devices.cell.ui.summary_data.Controller pane = loader.getController();
        pane.setDeviceAdapter(api);
        Label serialNumber = (Label) loader.getNamespace().get("serialNumberFromDevice");

        // The first read blocks in the slow bus, and reading is counted down once it has begun.
        pane.activate();
        assertTrue(bus.reading.await(2, TimeUnit.SECONDS));
        // Register 0x10 is byte 32, where the serial field starts, so only a read begun after this
        // change can show SN-2.
        bus.at(0x10).put("SN-2    ".getBytes(StandardCharsets.US_ASCII));
        pane.activate();    // the user comes back to the tab while the first read is under way
        // Releases the held first read only after the second activation.
        bus.answer.countDown();

        // Polls for up to about two seconds, since the label is updated off the test thread.
        for (int i = 0; i < 20 && !"SN-2".equals(Fx.call(serialNumber::getText)); i++) {
            Thread.sleep(100);
        }
        assertEquals("SN-2", Fx.call(serialNumber::getText));
        // Stops the pane's work so it does not outlive the test.
        pane.destroy();
    }

    @Test
    void unloadedHistoryEnablesSavingOnTheFxThread() throws Exception {
        RegisterBus bus = new RegisterBus("KEP_Cell_v2.0.0");
        // One record with no valid date, then the end marker, so the unload ends after one record.
        bus.at(1024).put(new byte[8]).putInt(5000).putInt(15000).putInt(20000).putInt(60000).put((byte) 0xFF);
        CellAPIImpl api = new CellAPIImpl();
        api.setBus(bus);
        FXMLLoader loader = Fx.load("/ui/devices/cell/servicePane/serviceDataPane.fxml");
        com.obsanex.kepsuite.devices.cell.ui.service_data.Controller pane = loader.getController();
        pane.setDeviceAdapter(api);
        // A no-op listener, so the unload can report UI blocking without a window.
        pane.setBlockUIListener(value -> {
        });
        CompletableFuture<Boolean> onFxThread = new CompletableFuture<>();
        ((Button) loader.getNamespace().get("saveToCsv")).disableProperty()
                .addListener((o, was, is) -> onFxThread.complete(Platform.isFxApplicationThread()));

        Fx.call(() -> {
            pane.unloadHistory();
            return null;
        });

        // False means the button changed off the FX thread; a timeout means it never changed.
        assertTrue(onFxThread.get(15, TimeUnit.SECONDS));
        pane.destroy();
    }
}
