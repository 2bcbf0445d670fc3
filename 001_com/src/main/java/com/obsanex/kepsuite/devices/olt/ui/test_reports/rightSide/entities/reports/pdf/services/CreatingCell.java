package com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.reports.pdf.services;

import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.reports.pdf.entities.PDFDocumentFont;

/**
 * A class for creating cells wih no borders in a PdfTable.
 */
class CreatingCell {

    /**
     * Taken once per instance from the shared static font.
     */
    private Font font = PDFDocumentFont.getFont();

    /**
     * Creates a cell in a table.
     * @param table PdfTable in which a cell will be created.
     * @param colspan Number of columns occupied by a cell.
     * @param item String which serves as a cell value.
     */
    void createCellInTable(PdfPTable table, int colspan, String item) {
        PdfPCell cell = new PdfPCell();
        // No borders, so the tables read as plain aligned text.
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setColspan(colspan);
        Paragraph paragraph;
        try {
            // The item is first treated as a resource key. If the lookup throws, the raw text is
            // shown, so literal values such as measurements can go through the same method.
            paragraph = new Paragraph(ResourceHandler.getStringResource(item), font);
        } catch (Exception e) {
            paragraph = new Paragraph(item, font);
        }

        cell.addElement(paragraph);
        table.addCell(cell);
    }

    /**
     * Creates a cell holding the given element in a table.
     * @param table PdfTable in which a cell will be created.
     * @param colspan Number of columns occupied by a cell.
     * @param value Value of the cell.
     */
    void createCellInTable(PdfPTable table, int colspan, Element value) {
        PdfPCell cell = new PdfPCell();
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setColspan(colspan);
        // The element is added as given, with no font or lookup applied.
        cell.addElement(value);
        table.addCell(cell);
    }

    /**
     * Similar to {@code createCellInTable(PdfPTable table, int colspan, String item)} except it supports custom fonts.
     * @param table PdfTable in which a cell will be created.
     * @param item String which serves as a cell value.
     */
    void createCellInTable(PdfPTable table, String item, Font font) {
        // The colspan is not set, so the cell spans the default single column.
        PdfPCell cell = new PdfPCell();
        cell.setBorder(Rectangle.NO_BORDER);
        // There is no fallback: an exception from the lookup reaches the caller.
        Paragraph paragraph = new Paragraph(ResourceHandler.getStringResource(item), font);
        cell.addElement(paragraph);
        table.addCell(cell);
    }
}
