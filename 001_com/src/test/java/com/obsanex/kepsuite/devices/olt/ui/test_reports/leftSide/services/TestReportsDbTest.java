/*
 * Runs the test reports left side against the demo device of OLTAPIImpl, using a database file
 * named by a serial number made unique per run and removed in finally blocks. The first test loads
 * reports into the database twice, reads them back and checks ids, titles, voltages and first-row
 * details against the device. The second presses the load button and watches the table's items.
 * The third checks CalculateDeviation's average and its three deviation formulas against
 * hand-computed numbers.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.services;

import com.obsanex.kepsuite.devices.olt.adapter.api.OLTAPIImpl;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLT;
import com.obsanex.kepsuite.devices.olt.adapter.entity.TestReport;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.Controller;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.controllers.LeftSide;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.entities.ReportData;
import com.obsanex.kepsuite.testutil.Fx;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The test reports tab's left side on the demo OLT: device, local database, table, deviation. */
class TestReportsDbTest {

    @Test
    void reportsLoadedFromTheDeviceGoIntoTheLocalDatabaseOnce() throws Exception {
        OLTAPIImpl api = new OLTAPIImpl(false);     // the demo OLT without its pause per request: it holds 507 reports
        // the program keeps a database per serial number under ~/.KepSuite/dataBases; a serial of its own keeps it new
        OLT olt = api.getDevice();
        olt.setSerialNumber("T" + System.currentTimeMillis());
        // Writes the new serial into the device, so the OLT handed to the left side below carries
        // it.
        assertTrue(api.setAllData(olt));
        LeftSide leftSide = new LeftSide();
        leftSide.setOltapi(api);
        leftSide.setOlt(api.getDevice());
        RightToLeftExchangeData exchangeData = new RightToLeftExchangeData();
        DbWorker dbWorker = new DbWorker(leftSide, exchangeData);
        DBFileOnDisk fileOnDisk = new DBFileOnDisk(leftSide);
        String db = fileOnDisk.getDbPath(DBPath.without_script);
        try {
            // Because the serial is unique, no database exists yet.
            assertFalse(fileOnDisk.exist());
            dbWorker.createDB(!fileOnDisk.exist());     // "load from device", as the tab calls it
            assertTrue(fileOnDisk.exist());
            api = new OLTAPIImpl(false);                // the demo OLT anew: its tests after the first are drawn again, under the same ids
            leftSide.setOltapi(api);
            dbWorker.createDB(!fileOnDisk.exist());     // again: the rows are updated, not added
            dbWorker.readDBFromFile(db);                // as when the tab opens next time

            ArrayList<ReportData> rows = exchangeData.getStringsListFromDB();
            // toMap throws on a repeated key, so this also proves each id appears in only one row.
            Map<Integer, String> names = rows.stream().collect(Collectors.toMap(ReportData::getIdString, ReportData::getStandardNameString));
            LinkedList<TestReport> reports = api.getTestReports();
            assertEquals(507, rows.size());
            // The titles must match the redrawn device, showing the second load overwrote the rows
            // rather than keeping the first data.
            assertEquals(reports.stream().collect(Collectors.toMap(r -> (int) r.getId(), r -> r.getStandard().getStandardTitle())), names);
            assertEquals(reports.stream().collect(Collectors.toMap(r -> (int) r.getId(), r -> r.getTemperature() + " " + Arrays.toString(r.getMaxVoltages()))),
                    rows.stream().collect(Collectors.toMap(ReportData::getIdString,
                            row -> row.getTemp() + " " + Arrays.toString(Arrays.stream(row.getVs()).skip(1).map(v -> v.get()).toArray()))));

            ReportData first = rows.stream().filter(row -> row.getIdString() == 1).findFirst().get();
            assertEquals("13.09.2012 17:24", first.getDateString());
            assertEquals("v2.1.9", first.getFirmWare());
            assertEquals("[, 78.0, 67.0, 64.0, 59.0, 43.0, 46.0]",
                    Arrays.toString(Arrays.stream(first.getVs()).map(v -> v.get()).toArray()));
            assertEquals(olt.getSerialNumber(), first.getSerialNumber());
            assertEquals("OLT-80", first.getDeviceName());
        } finally {
            File folder = new File(db).getParentFile();
            FileUtils.deleteDirectory(folder);
            // delete returns false on a folder that is not empty, so other serials' databases are
            // left in place.
            folder.getParentFile().delete();    // dataBases, if nothing else is in it
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void reportsLoadedFromTheDeviceFillTheTableOnTheFxThread() throws Exception {
        Fx.start();
        OLTAPIImpl api = new OLTAPIImpl(false);
        OLT olt = api.getDevice();
        olt.setSerialNumber("T" + System.currentTimeMillis());
        FXMLLoader view = Fx.load("/ui/devices/olt/panes/testReportsPane/testReportsLeftSide.fxml");
        LeftSide leftSide = view.getController();
        leftSide.setOltapi(api);
        leftSide.setOlt(olt);
        leftSide.setExchangeData(new RightToLeftExchangeData());
        Controller tab = new Controller();
        tab.setBlockUIListener(blocked -> { });
        leftSide.setBlockPane(tab);
        // The table is looked up in the FXML namespace by its fx:id.
        TableView<ReportData> table = (TableView<ReportData>) view.getNamespace().get("reportsTableView");
        List<Boolean> onFxThread = new CopyOnWriteArrayList<>();
        // Records, for each change of the items, whether it arrived on the FX thread.
        table.getItems().addListener((ListChangeListener<ReportData>) change -> onFxThread.add(Platform.isFxApplicationThread()));
        String db = new DBFileOnDisk(leftSide).getDbPath(DBPath.without_script);
        try {
            leftSide.activate();
            leftSide.loadFromDeviceButtonAction(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
            // Waits up to 300 × 100 ms = 30 s, reading the size on the FX thread.
            for (int i = 0; i < 300 && Fx.call(() -> table.getItems().size()) < 507; i++) {
                Thread.sleep(100);
            }
            assertEquals(507, table.getItems().size());
            // There must be exactly one change, made on the FX thread, so the 507 rows arrive as a
            // single batch.
            assertEquals(List.of(true), onFxThread);
        } finally {
            File folder = new File(db).getParentFile();
            FileUtils.deleteDirectory(folder);
            folder.getParentFile().delete();
        }
    }

    private static BigDecimal[] kV(String... values) {
        return Arrays.stream(values).map(BigDecimal::new).toArray(BigDecimal[]::new);
    }

    @Test
    void averageAndDeviationFollowTheStandardsFormula() {
        CalculateDeviation calculate = new CalculateDeviation();
        BigDecimal[] breakdowns = kV("78.0", "67.0", "64.0", "59.0", "43.0", "46.0");     // as the database gives them
        // (78 + 67 + 64 + 59 + 43 + 46) / 6 = 357 / 6 = 59.5; BigDecimal equals also compares
        // scale, so the result must carry exactly one decimal.
        BigDecimal average = calculate.calcAvg(breakdowns);
        assertEquals(new BigDecimal("59.5"), average);
        // the squares of the deviations add up to 873.5
        assertEquals(new BigDecimal("13.2"), calculate.calcDeviation(breakdowns, average, 1));     // over n - 1
        // 873.5 / 30 = 29.12, whose root is 5.40.
        assertEquals(new BigDecimal("5.4"), calculate.calcDeviation(breakdowns, average, 2));      // over n (n - 1)
        // 873.5 / 6 = 145.58, whose root is 12.07.
        assertEquals(new BigDecimal("12.1"), calculate.calcDeviation(breakdowns, average, 3));     // over n
        // Formula 4 is refused with an exception.
        assertThrows(RuntimeException.class, () -> calculate.calcDeviation(breakdowns, average, 4));
        // A single value gives 0.0 under formula 1, where n - 1 is zero.
        assertEquals(new BigDecimal("0.0"), calculate.calcDeviation(kV("50.0"), new BigDecimal("50.0"), 1));

        // The result is (10 + 20) / 2 = 15.0, not 30 / 3 = 10.0.
        assertEquals(new BigDecimal("15.0"), calculate.calcAvg(kV("10.0", "20.0", "0.0")));     // a zero is left out
        // The deviations of ±5 give 50 / (2 - 1), whose root 7.07 rounds to 7.1, so n counts only
        // two values here as well.
        assertEquals(new BigDecimal("7.1"), calculate.calcDeviation(kV("10.0", "20.0", "0.0"), new BigDecimal("15.0"), 1));     // here too
    }
}
