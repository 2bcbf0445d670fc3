/*
 * Two inline style strings that differ only in text fill, green for CORRECT and red for INCORRECT;
 * Controller passes them to setStyle to mark a voltage, ADC value or battery column as in or out
 * of range.
 */
package com.obsanex.kepsuite.devices.cell.ui.adjustment_data;

public class CssStyles {
    public static final String CORRECT =
            ".text-area {\n" +
                    "    -fx-box-border: none;\n" +
                    "    -fx-text-box-border: -fx-focus-color;\n" +
                    "    -fx-text-fill: green;\n" +
                    "    -fx-alignment: CENTER;\n" +
                    "}";
    public static final String INCORRECT =
            ".text-area {\n" +
                    "    -fx-box-border: none;\n" +
                    "    -fx-text-box-border: -fx-focus-color;\n" +
                    "    -fx-text-fill: red;\n" +
                    "    -fx-alignment: CENTER;\n" +
                    "}";
}
