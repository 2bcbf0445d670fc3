/*
 * Four CSS rule strings, each for the .text-area class with centered content. CORRECT and
 * INCORRECT share a focus-colored text box border and differ only in text color, green or red.
 * GENERAL drops that border for a transparent background, and HOVER keeps the border with no color
 * set. Controller applies CORRECT or INCORRECT to the battery voltage column by charge state.
 */
package com.obsanex.kepsuite.devices.cell.ui.calibration_data;

// The class contains CSS styles that can
// be applied to different UI-elements.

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

    public static final String GENERAL =
            ".text-area {\n" +
            "    -fx-box-border: none;\n" +
            "    -fx-background-color: transparent;\n" +
            "    -fx-alignment: CENTER;\n" +
            "}";

    public static final String HOVER =
            ".text-area {\n" +
            "    -fx-box-border: none;\n" +
            "    -fx-text-box-border: -fx-focus-color;\n" +
            "    -fx-alignment: CENTER;\n" +
            "}";
}
