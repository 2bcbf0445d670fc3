package com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.reports.pdf.services;

import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.PdfPTable;

/**
 * A simplification of CreatingCell {@code createCellInTable} method using overloading.
 */
public class AddingCell {

    /**
     * Every overload delegates to this one CreatingCell, so all cells are borderless and share its
     * font.
     */
    private CreatingCell cell = new CreatingCell();

    /**
     * Creates a row from three cells.
     * @param table PdfTable in which a row will be created.
     * @param column_1 Content of the first cell in a row.
     * @param column_2 Content of the second cell in a row.
     * @param column_3 Content of the third cell in a row.
     */
    public void addCell(PdfPTable table, String column_1, String column_2, Element column_3){
        // Cells are appended in argument order. PdfPTable starts a new row only when its column
        // count is filled, so this makes one row only if the table has three columns.
        cell.createCellInTable(table, 1, column_1);
        cell.createCellInTable(table, 1, column_2);
        cell.createCellInTable(table, 1, column_3);
    }
    /**
     * Creates a row from two cells.
     * @param table PdfTable in which a row will be created.
     * @param column_1 Content of the first cell in a row.
     * @param column_2 Content of the second cell in a row.
     */
    public void addCell(PdfPTable table, String column_1, Element column_2) {
        // This makes a full row only in a two-column table.
        cell.createCellInTable(table, 1, column_1);
        cell.createCellInTable(table, 1, column_2);
    }
    /**
     * Creates a row from two cells.
     * @param table PdfTable in which a row will be created.
     * @param column_1 Content of the first cell in a row.
     * @param column_2 Content of the second cell in a row.
     */
    public void addCell(PdfPTable table, String column_1, String column_2) {
        cell.createCellInTable(table, 1, column_1);
        cell.createCellInTable(table, 1, column_2);
    }
    /**
     * Creates a single cell of colspan 1.
     * @param table PdfTable in which the cell will be created.
     * @param column_1 Content of the cell.
     */
    public void addCell(PdfPTable table, Element column_1) {
        cell.createCellInTable(table, 1, column_1);
    }
    /**
     * Creates a single cell written in the given font.
     * @param table PdfTable in which the cell will be created.
     * @param column_1 Content of the cell.
     * @param font Font used to write the content.
     */
    public void addCell(PdfPTable table, String column_1, Font font) {
        // Unlike the colspan overloads, the String is looked up with no raw-text fallback, and the
        // colspan keeps its default.
        cell.createCellInTable(table, column_1, font);
    }

}
