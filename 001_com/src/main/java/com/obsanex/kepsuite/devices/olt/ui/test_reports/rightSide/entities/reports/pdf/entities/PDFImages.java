/*
 * Builds iText images from formula bytes looked up by formula type, from a classpath resource, or
 * from a file on disk. Each method catches load errors, prints them and returns null, so callers
 * must check for null.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.reports.pdf.entities;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Image;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.DeviationFormula;

import java.io.File;
import java.io.IOException;

public class PDFImages {

    public Image getFormula(String formulaType) {
        byte[] byteArray = DeviationFormula.getImageByteArray(formulaType);
        Image image = null;

        try {
            image = Image.getInstance(byteArray);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (BadElementException e) {
            e.printStackTrace();
        }

        // Width and centering are set only when loading succeeded.
        if(image != null) image.setWidthPercentage(60);
        if(image != null) image.setAlignment(Image.ALIGN_CENTER);

        return image;
    }

    public Image getFromPath(String relevantPath, int scale) {
        Image image = null;

        try {
            // The path is resolved against the system class loader's classpath, not the working
            // directory.
            image = Image.getInstance(ClassLoader.getSystemResource(relevantPath));
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // scale is a percentage: 50 halves the image, 100 keeps its size.
        if(image != null) image.scalePercent(scale);

        return image;
    }

    public Image getFromFile(String path) {
        File file = new File(path);

        // A missing file yields null without trying to load it.
        if (file.exists()) {
            try {
                return Image.getInstance(file.toURI().toURL());
            } catch (BadElementException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
