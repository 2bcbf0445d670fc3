/*
 * Loads one TrueType font in the static initializer when the class is first used, and shares it
 * through static getters as a base font and a 10-point normal font.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.reports.pdf.entities;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.BaseFont;

import java.io.IOException;

/**
 * A UI strings in UTF-8 compatible font
 */
public class PDFDocumentFont {
    private static BaseFont baseFont;
    private static Font font;
    final static String FONT_PATH = "fonts/RobotoRegular.ttf";

    static {
        try {
            // IDENTITY_H with EMBEDDED lets any Unicode glyph in the font be written and stores
            // the font inside the PDF.
            baseFont = BaseFont.createFont(FONT_PATH, BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
        } catch (DocumentException | IOException e) {
            e.printStackTrace();
        }

        font = new Font(baseFont, 10, Font.NORMAL);
    }

    /**
     * @return UTF-8 compatible font
     */
    public static Font getFont() {
        return font;
    }

    /**
     * @return UTF-8 base font
     */
    public static BaseFont getBaseFont() {return baseFont;}
}
