/*
 * Lays out an A4 PDF with iText from the report hash: a header with device details and a logo,
 * test parameters, the deviation formula, per-test values beside a chart, and a footer with
 * statistics and a signature line. ReportData pulls the strings out of the hash, AddingCell adds
 * label/value rows and PDFImages loads pictures. create must run getStringsFromReportHash before
 * any table builder, because every builder reads the values through ReportData getters. Tables are
 * added in the order they appear on the page.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.reports.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.devices.olt.ui.common.UserNotification;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.controllers.RightSide;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.reports.pdf.entities.ChartImage;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.reports.pdf.entities.PDFDocumentFont;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.reports.pdf.entities.PDFImages;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.reports.pdf.entities.ReportData;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.reports.pdf.services.AddingCell;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.apache.commons.collections4.map.LinkedMap;
import org.apache.log4j.Logger;

/**
 * Создание и запись PDF-файла.
 */
public class PdfReport {
    private static final Logger logger = Logger.getLogger(PdfReport.class.getName());

    private LinkedMap<String, Object> reportHash;
    /**
     * Shared font for section headings and the signature label.
     */
    private BaseFont baseFont = PDFDocumentFont.getBaseFont();
    /**
     * The field has the same name as its type; in expressions such as PDFImages.getFromFile the
     * name resolves to this instance, because Java prefers a variable over a type.
     */
    private PDFImages PDFImages = new PDFImages();
    /**
     * Shared row helper for most tables; formulaTableCreating uses its own local instance.
     */
    private AddingCell cell = new AddingCell();
    private ReportData data;

    public PdfReport(LinkedMap<String, Object> reportHash) {
        this.reportHash = reportHash;
        // ReportData is built here, but values are extracted only when create runs.
        data = new ReportData(reportHash);
    }

    public boolean create(String pathToFile) {
        logger.info("Starting OLT PDF report creation...");

        // Only the top margin is non-zero, 20 points; the tables reach the other page edges.
        float left = 0;
        float right = 0;
        float top = 20;
        float bottom = 0;

        Document document = new Document(PageSize.A4, left, right, top, bottom);
        // A NullPointerException during extraction is treated as missing data; it returns before
        // the output stream is opened, so no file is written.
        try {
            data.getStringsFromReportHash();
        } catch (NullPointerException npe) {
            UserNotification.showUnSuccess("NoDataToSave");
            logger.error("PDF report creation failure!");
            return false;
        }
        try {
            // The file is created on disk at this point; if it cannot be opened, create returns
            // false.
            PdfWriter.getInstance(document, new FileOutputStream(pathToFile));
        } catch (DocumentException | FileNotFoundException e) {
            e.printStackTrace();
            logger.error("PDF report creation failure!");
            return false;
        }
        document.open();
        // A DocumentException stops the remaining tables from being added, yet the document is
        // still closed and create still returns true.
        try {
            document.add(headTableCreating());
            document.add(StandardTableCreating());
            document.add(formulaTableCreating());
            document.add(chartTableCreating());
            document.add(footerTableCreating());
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        document.close();
        logger.info("OLT PDF report success!");
        return true;
    }

    private PdfPTable headTableCreating() throws DocumentException {

        PdfPTable headTable = new PdfPTable(2);
        // Left 65% holds the device info table, right 35% the logo.
        headTable.setWidths(new float[]{0.65f, 0.35f});

        PdfPCell firstTableCell = new PdfPCell();
        firstTableCell.setBorder(PdfPCell.NO_BORDER);
        firstTableCell.addElement(headerFirstColumn());
        headTable.addCell(firstTableCell);

        PdfPCell secondTableCell = new PdfPCell();
        // A fixed 100-point height limits how tall the logo cell can grow.
        secondTableCell.setFixedHeight(100);
        secondTableCell.setBorder(PdfPCell.NO_BORDER);

        Image userLogoImage = PDFImages.getFromFile(RightSide.getLOGO_PATH());
        secondTableCell.addElement(userLogoImage);

        headTable.addCell(secondTableCell);
        headTable.setSpacingAfter(18);
        return headTable;
    }

    private PdfPTable StandardTableCreating() throws DocumentException {

        // One column: a heading row with a rule, then the nested parameter table in a borderless
        // cell.
        PdfPTable standardTable = new PdfPTable(1);

        standardTable.addCell(setLine("OLT.reportTab.TestParameters"));

        PdfPCell tableCell = new PdfPCell();
        tableCell.setBorder(PdfPCell.NO_BORDER);
        tableCell.addElement(standardColumn());
        standardTable.addCell(tableCell);

        return standardTable;
    }

    private PdfPTable formulaTableCreating() throws DocumentException {

        // Three columns at 30/40/30: label, formula title, and the formula image chosen by the
        // hash's "formulaType" value.
        PdfPTable formulaTable = new PdfPTable(3);
        formulaTable.setWidths(new float[]{0.3f, 0.4f, 0.3f});
        AddingCell cell = new AddingCell();
        cell.addCell(formulaTable, "olt.standardsEditorTab.stdDevFormula", data.getFormulaTitle(), PDFImages.getFormula((String) reportHash.get("formulaType")));
        formulaTable.setSpacingAfter(9);
        return formulaTable;
    }

    private PdfPTable chartTableCreating() throws DocumentException {

        PdfPTable mainTable = new PdfPTable(2);
        // The heading spans both columns; below it, test values take 30% and the chart 70%.
        mainTable.setWidths(new float[]{0.3f, 0.7f});
        mainTable.addCell(setLine("OLT.reportTab.measuredValue"));

        PdfPCell firstTableCell = new PdfPCell();
        firstTableCell.setBorder(PdfPCell.NO_BORDER);
        firstTableCell.addElement(testColumn());
        mainTable.addCell(firstTableCell);

        ChartImage chartImage = new ChartImage();
        Image chart = chartImage.create(data.getChartImage());
        chart.setAlignment(Element.ALIGN_CENTER);
        cell.addCell(mainTable, chart);

        return mainTable;
    }

    private PdfPTable footerTableCreating() throws DocumentException {

        PdfPTable footerTable = new PdfPTable(2);
        footerTable.setWidths(new float[]{0.6f, 0.4f});

        PdfPCell firstTableCell = new PdfPCell();
        firstTableCell.setBorder(PdfPCell.NO_BORDER);
        firstTableCell.addElement(footerFirstColumn());
        footerTable.addCell(firstTableCell);

        PdfPCell secondTableCell = new PdfPCell();
        secondTableCell.setBorder(PdfPCell.NO_BORDER);
        secondTableCell.addElement(footerSecondColumn());
        footerTable.addCell(secondTableCell);

        return footerTable;
    }

    private PdfPTable headerFirstColumn() throws DocumentException {
        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100f);
        table.setWidths(new float[]{0.6f, 0.4f});
        cell.addCell(table, "OLT.reportTab.measurementLog", data.getReportId());
        cell.addCell(table, "OLT.reportTab.data", data.getData());
        // A blank row separates the report ID and date from the device details.
        cell.addCell(table, " ", " ");
        cell.addCell(table, "OLT.reportTab.deviceName", data.getDeviceName());
        cell.addCell(table, "OLT.reportTab.deviceSerialNumber", data.getSerialNumber());
        cell.addCell(table, "OLT.reportTab.firmWare", data.getFirmWare());
        return table;
    }

    private PdfPTable standardColumn() throws DocumentException {
        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100f);
        table.setWidths(new float[]{0.8f, 0.2f});
        table.setSpacingBefore(9f);
        cell.addCell(table, "OLT.standardsEditorTab.standardName", data.getStandardTitle());
        cell.addCell(table, "OLT.standardsEditorTab.testsInSequence", data.getTestCount());
        cell.addCell(table, "OLT.standardsEditorTab.Frequency", data.getVoltageFrequency());
        cell.addCell(table, "OLT.reportTab.TestVoltageRate", data.getVoltageRate());
        cell.addCell(table, "OLT.reportTab.VoltageRiseRate", data.getRiseRate());
        // Stirring and pause rows go between rise rate and gap.
        setStirAndPauseFields(table, data.getStirMode());
        cell.addCell(table, "OLT.standardsEditorTab.Gap", data.getGap());
        cell.addCell(table, "olt.standardsEditorTab.electrodesGalleryLabel", PDFImages.getFromPath(data.getElectrodesPathTo(), 55));
        return table;
    }

    private void setStirAndPauseFields(PdfPTable table, String stirMode) {
        cell.addCell(table, "OLT.reportTab.stirringDuringTest", stirMode);
        // "on" adds the stirring rows, "off" the pause rows, custom adds both; any other mode adds
        // only the mode row, and a null mode throws NullPointerException.
        switch (stirMode) {
            case "olt.standardsEditorTab.stirringMode_on":
                stirringGroupAddCell(table);
                break;
            case "olt.standardsEditorTab.stirringMode_off":
                pausesGroupAddCell(table);
                break;
            case "olt.standardsEditorTab.stirringMode_custom":
                stirringGroupAddCell(table);
                pausesGroupAddCell(table);
                break;
        }
    }

    private void stirringGroupAddCell(PdfPTable table) {
        cell.addCell(table, "OLT.standardsEditorTab.stirringBeforeTest", data.getStirBefore());
        cell.addCell(table, "OLT.standardsEditorTab.stirringInterTest", data.getStirInTest());
    }

    private void pausesGroupAddCell(PdfPTable table) {
        cell.addCell(table, "OLT.reportTab.pauseBeforeTest", data.getPauseBefore());
        cell.addCell(table, "OLT.reportTab.pauseInterTest", data.getPauseInTest());
    }

    private PdfPTable testColumn() throws DocumentException {
        PdfPTable firstTable = new PdfPTable(2);
        firstTable.setWidthPercentage(100f);
        firstTable.setWidths(new float[]{0.7f, 0.3f});
        firstTable.setSpacingBefore(9f);
        // The test count is parsed on every pass and must be an integer no larger than the tests
        // array; for "6", rows use keys OLT.reportTab.test1 through OLT.reportTab.test6 with
        // tests[0] to tests[5].
        for (int i = 0; i < Integer.parseInt(data.getTestCount()); i++) {
            cell.addCell(firstTable, "OLT.reportTab.test".concat(String.valueOf(i + 1)), data.getTests()[i]);
        }
        return firstTable;
    }


    private PdfPTable footerFirstColumn() throws DocumentException {
        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100f);
        table.setWidths(new float[]{0.7f, 0.3f});
        cell.addCell(table, "OLT.reportTab.temp", data.getTemp());
        cell.addCell(table, "OLT.reportTab.maximumBreakdownVoltage", data.getMaxVoltage());
        cell.addCell(table, "OLT.reportTab.avg", data.getAvg());
        cell.addCell(table, "OLT.reportTab.standardDeviaton", data.getDev());
        cell.addCell(table, "OLT.reportTab.dev/avg", data.getDevToAvg());
        return table;
    }

    private PdfPTable footerSecondColumn() {
        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(100);
        // The 38-point gap before the label lines the signature block up lower than the statistics
        // beside it.
        table.setSpacingBefore(38f);
        cell.addCell(table, "OLT.reportTab.perfomedBy", new Font(baseFont, 10, Font.BOLD));// signature
        // A row of underscores forms the line for the signature.
        cell.addCell(table, "_______________________________________", "_______________________________________");
        return table;
    }

    private PdfPCell setLine(String title) {
        PdfPCell cell = new PdfPCell();
        cell.setBorder(PdfPCell.NO_BORDER);
        // Spanning two columns makes the heading fill a full row of the two-column chart table.
        cell.setColspan(2);
        LineSeparator line = new LineSeparator();
        // A negative offset draws the rule just below the heading text.
        line.setOffset(-2.0f);
        Paragraph paragraph = new Paragraph(ResourceHandler.getStringResource(title));
        paragraph.setFont(new Font(baseFont, 10, Font.BOLD));
        paragraph.add(line);
        cell.addElement(paragraph);
        return cell;
    }
}
