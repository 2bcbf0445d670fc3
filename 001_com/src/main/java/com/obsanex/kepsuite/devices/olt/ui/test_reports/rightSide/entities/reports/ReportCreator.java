/*
 * Writes the current report data to a timestamped file in the system temp directory and, when
 * writing succeeds, opens it with the desktop's default application. Both creation methods take
 * the report hash from the shared exchange data, build the path the same way and hand the result
 * to openReport. Opening runs on one named background thread, so the caller does not wait for the
 * external application to start.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.reports;

import com.itextpdf.text.DocumentException;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.reports.pdf.PdfReport;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class ReportCreator {
    private final String TEMP_DIR = System.getProperty("java.io.tmpdir"); // get temp dir of current system and save temp data file there

    private RightToLeftExchangeData exchangeData;
    private ExecutorService executorService;

    public ReportCreator(RightToLeftExchangeData exchangeData) {
        BasicThreadFactory factory = new BasicThreadFactory.Builder()
                .namingPattern("ReportCreator")
                .build();
        // One worker thread, so open requests run one after another in submission order.
        executorService = Executors.newSingleThreadExecutor(factory);
        this.exchangeData = exchangeData;
    }

    /**
     * The file is opened only when PdfReport.create returns true; failures are reported inside
     * create.
     */
    public void PdfReportCreation() throws DocumentException {
        String tempFilePath = getCurrentDataFileName("pdf");

        PdfReport pdfReport = new PdfReport(exchangeData.getReportHash());
        if (pdfReport.create(tempFilePath)) {
            openReport(tempFilePath);
        }
    }

    public void TxtReportCreation() {
        String tempFilePath = getCurrentDataFileName("txt");

        TxtReport txtReport = new TxtReport(exchangeData.getReportHash());
        if (txtReport.create(tempFilePath)) {
            openReport(tempFilePath);
        }
    }

    private String getCurrentDataFileName(String fileExtension) {
        // Time has one-second resolution, so two reports of the same type made in the same second
        // share a path and the second overwrites the first.
        DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH.mm.ss");
        Date date = new Date();
        String dateTime = dateFormat.format(date);
        return TEMP_DIR + File.separator + "report " + dateTime + "." + fileExtension;
    }

    private void openReport(String path) {
        // Without desktop support the file is still written but never opened.
        if (Desktop.isDesktopSupported()) {
            File myFile = new File(path);
            executorService.execute(() -> {
                try {
                    Desktop.getDesktop().open(myFile);
                } catch (IOException ex) {
                    //no application registered for PDFs or TXT
                    ex.printStackTrace();
                }
            });
        }
    }
}
