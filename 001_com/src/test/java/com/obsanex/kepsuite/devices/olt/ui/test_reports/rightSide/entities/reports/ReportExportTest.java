package com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.reports;

import com.obsanex.kepsuite.devices.olt.adapter.api.OLTAPIImpl;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLT;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.controllers.LeftSide;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.services.DBFileOnDisk;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.services.DBPath;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.services.DbWorker;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.reports.pdf.PdfReport;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.services.filling_fields.FillingReportFields;
import com.obsanex.kepsuite.testutil.Fx;

import java.io.File;
import java.nio.file.Path;

import javafx.fxml.FXMLLoader;

import org.apache.commons.collections4.map.LinkedMap;
import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** A report of the demo OLT as the test reports tab shows it, saved as PDF. */
class ReportExportTest {

    private static FXMLLoader rightSideView;
    private static LinkedMap<String, Object> report;

    @BeforeAll
    static void reportOfTheDemoOlt() throws Exception {
        Fx.start();
        OLTAPIImpl api = new OLTAPIImpl(false);
        OLT olt = api.getDevice();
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
            FileUtils.deleteDirectory(folder);
            folder.getParentFile().delete();
        }
        report = Fx.call(() -> fields.fillDataFields(0));     // as when the first row is clicked
    }

    @Test
    void pdfIntoAFolderThatIsNotThereFails(@TempDir Path dir) throws Exception {
        String pdf = dir.resolve("missing").resolve("report.pdf").toString();
        assertFalse(Fx.call(() -> new PdfReport(report).create(pdf)));
    }
}
