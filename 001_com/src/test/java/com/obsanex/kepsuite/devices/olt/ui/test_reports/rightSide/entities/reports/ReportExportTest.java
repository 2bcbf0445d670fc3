/*
 * Builds one report of the demo device once, the way the test reports tab does. The left and right
 * FXML sides are joined by FillingReportFields and shared exchange data, the demo reports are
 * loaded through DbWorker, and then the first row's fields are filled. The tests save that report
 * as a PDF and fire a drag over the logo pane with a hand-made dragboard, restoring any logo file
 * that was already there.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.reports;

import com.obsanex.kepsuite.devices.olt.adapter.api.OLTAPIImpl;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLT;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.controllers.LeftSide;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.services.DBFileOnDisk;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.services.DBPath;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.services.DbWorker;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.controllers.RightSide;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.reports.pdf.PdfReport;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.services.filling_fields.FillingReportFields;
import com.obsanex.kepsuite.testutil.Fx;
import com.sun.javafx.scene.input.DragboardHelper;
import com.sun.javafx.tk.TKClipboard;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.Label;
import javafx.scene.input.DataFormat;
import javafx.scene.input.DragEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.Pane;

import org.apache.commons.collections4.map.LinkedMap;
import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** A report of the demo OLT as the test reports tab shows it, saved as PDF, and the logo that goes into it. */
class ReportExportTest {

    /**
     * Static, since the BeforeAll method sets these once and both tests share them.
     */
    private static FXMLLoader rightSideView;
    /**
     * The filled report fields that PdfReport takes.
     */
    private static LinkedMap<String, Object> report;

    @BeforeAll
    static void reportOfTheDemoOlt() throws Exception {
        Fx.start();
        OLTAPIImpl api = new OLTAPIImpl(false);
        OLT olt = api.getDevice();
        // A serial unique per run gives the database a path no earlier run has used.
        olt.setSerialNumber("T" + System.currentTimeMillis());
        LeftSide leftSide = Fx.load("/ui/devices/olt/panes/testReportsPane/testReportsLeftSide.fxml").getController();
        rightSideView = Fx.load("/ui/devices/olt/panes/testReportsPane/testReportsRightSide.fxml");
        leftSide.setOltapi(api);
        leftSide.setOlt(olt);
        // joined as the tab's Controller joins its two sides
        RightToLeftExchangeData exchangeData = new RightToLeftExchangeData();
        FillingReportFields fields = new FillingReportFields(rightSideView.getController(), leftSide);
        fields.setExchangeData(exchangeData);
        File folder = new File(new DBFileOnDisk(leftSide).getDbPath(DBPath.without_script)).getParentFile();
        try {
            new DbWorker(leftSide, exchangeData).createDB(true);
        } finally {
            // The database folder is removed right after loading, even if loading throws, and its
            // parent only if it is empty.
            FileUtils.deleteDirectory(folder);
            folder.getParentFile().delete();
        }
        // Filled on the FX thread, because it writes the right side's controls.
        report = Fx.call(() -> fields.fillDataFields(0));     // as when the first row is clicked
    }

    @Test
    void pdfIntoAFolderThatIsNotThereFails(@TempDir Path dir) throws Exception {
        // The test creates neither folder, so the PDF's parent does not exist.
        String pdf = dir.resolve("missing").resolve("report.pdf").toString();
        assertFalse(Fx.call(() -> new PdfReport(report).create(pdf)));
    }

    @Test
    void logoDraggedOverTheTabAndAwayIsNotTaken(@TempDir Path dir) throws Exception {
        // A one-byte file with a png name, not a real image.
        File png = Files.write(dir.resolve("logo.png"), new byte[]{1}).toFile();
        Path logo = Path.of(RightSide.getLOGO_PATH());
        // The current logo, or null when there is none, is restored in finally.
        byte[] kept = Files.exists(logo) ? Files.readAllBytes(logo) : null;
        Pane imagePane = (Pane) rightSideView.getNamespace().get("imagePane");
        Label prompt = (Label) rightSideView.getNamespace().get("dragYourLogoLable");
        // The prompt's state before the drag, to compare with afterwards.
        boolean promptShown = prompt.isVisible();
        try {
            // what a file manager's drag puts on the dragboard: a file list, to copy
            TKClipboard files = (TKClipboard) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{TKClipboard.class},
                    (proxy, method, args) -> switch (method.getName()) {
                        // The proxy answers only for the file list format, and every other method
                        // returns null.
                        case "hasContent" -> args[0] == DataFormat.FILES;
                        case "getContent" -> args[0] == DataFormat.FILES ? List.of(png) : null;
                        case "getTransferModes" -> Set.of(TransferMode.COPY);
                        default -> null;
                    });
            Fx.call(() -> {
                // The handler is called directly rather than through event dispatch, with the
                // proxy wrapped as a Dragboard that offers a copy.
                imagePane.getOnDragOver().handle(new DragEvent(DragEvent.DRAG_OVER, DragboardHelper.createDragboard(files),
                        0, 0, 0, 0, TransferMode.COPY, null, null, null));
                return null;
            });
            // A drag over alone must neither change the prompt nor write the logo file.
            assertEquals(promptShown, prompt.isVisible());
            assertArrayEquals(kept, Files.exists(logo) ? Files.readAllBytes(logo) : null);
        } finally {
            // Restores the logo that was there, or removes any the test caused to be written.
            if (kept == null) Files.deleteIfExists(logo);
            else Files.write(logo, kept);
        }
    }
}
