/*
 * Renders one of three deviation formulas from a formula-type code into an image, either as a
 * JavaFX Image or as PNG bytes. getLatexFormulaString maps the code to a LaTeX string, and
 * createFormulaImage draws it with JLaTeXMath and converts the AWT image to JavaFX. getByteArray
 * converts back to AWT and encodes PNG, so the byte path goes AWT, then JavaFX, then AWT again.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;

import javax.imageio.ImageIO;

import org.scilab.forge.jlatexmath.TeXConstants;
import org.scilab.forge.jlatexmath.TeXFormula;

public class DeviationFormula {

    private final static String BESSELS_CORRECTION = " \\sqrt\\frac{{ \\sum_{i = 1}^{n} (V_i - \\overline{V} ) ^2 } }{(n-1)}";
    private final static String MEAN_SQUARE_ERROR = " \\sqrt\\frac{{ \\sum_{i = 1}^{n} (V_i - \\overline{V} ) ^2 } }{n(n-1)}";
    private final static String STANDARD_DEVIATION = " \\sqrt\\frac{{ \\sum_{i = 1}^{n} (V_i - \\overline{V} ) ^2 } }{( n )}";

    public static Image getImage(String formulaType) {
        String formula = getLatexFormulaString(formulaType);
        return createFormulaImage(formula);
    }

    public static byte[] getImageByteArray(String formulaType) {
        String formula = getLatexFormulaString(formulaType);
        Image image = createFormulaImage(formula);
        return getByteArray(image);
    }

    /**
     * Codes "1", "2" and "3" give the n-1, n(n-1) and n denominators; any other code returns null,
     * and a null code throws NullPointerException from the string switch.
     */
    public static String getLatexFormulaString(String formula) {

        switch (formula) {
            case "1":
                return BESSELS_CORRECTION;
            case "2":
                return MEAN_SQUARE_ERROR;
            case "3":
                return STANDARD_DEVIATION;
        }
        return null;
    }

    public static Image createFormulaImage(String textValue) {
        TeXFormula tex = new TeXFormula(textValue);
        // setDPITarget is static, so the 300 DPI target applies to every later JLaTeXMath render
        // in the process, not just this one.
        TeXFormula.setDPITarget(300f);
        // Display style at size 22 with a black foreground; the null background leaves the image
        // unfilled behind the glyphs.
        java.awt.Image awtImage = tex.createBufferedImage(TeXConstants.STYLE_DISPLAY, 22f, Color.BLACK, null);

        return SwingFXUtils.toFXImage((BufferedImage) awtImage, null);
    }

    private static byte[] getByteArray(Image image) {

        BufferedImage bImage = SwingFXUtils.fromFXImage(image, null);
        ByteArrayOutputStream s = new ByteArrayOutputStream();

        // If encoding fails, the stack trace is printed and whatever bytes reached the stream,
        // possibly none, are still returned.
        try {
            ImageIO.write(bImage, "png", s);
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte[] res = s.toByteArray();
        try {
            s.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return res;
    }
}
