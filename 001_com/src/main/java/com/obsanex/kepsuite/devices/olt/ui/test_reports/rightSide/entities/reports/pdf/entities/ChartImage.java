package com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.reports.pdf.entities;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.SnapshotParameters;
import javafx.scene.chart.Chart;
import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;
import javafx.scene.transform.Transform;

import javax.imageio.ImageIO;

/**
 * A class for conversion of UI chart into an image.
 */
public class ChartImage {

    /**
     * @param chart UI chart.
     * @return an image of a chart.
     */
    public Image create(Chart chart) {
        // The chart is drawn at five times its size here and placed at 15% in the PDF, so it
        // prints at 0.75 of its screen size with five times the pixel density.
        WritableImage writableImage = createChartSnapshot(chart);
        return convertWritableImageToImage(writableImage);
    }

    /**
     * @param chart chart to convert.
     * @return a snapshot of a chart which can be converted into an image.
     */
    private WritableImage createChartSnapshot(Chart chart) {
        SnapshotParameters spa = new SnapshotParameters();
        // Example: a 400x300 chart becomes a 2000x1500 pixel snapshot.
        spa.setTransform(Transform.scale(5, 5));
        // Areas the chart does not paint stay transparent in the PNG.
        spa.setFill(Color.TRANSPARENT);

        // Passing null lets JavaFX allocate an image sized to the scaled bounds.
        return chart.snapshot(spa, null);
    }

    /**
     * @param wim WritableImage to convert.
     * @return The image based on provided WritableImage object.
     */
    private Image convertWritableImageToImage(WritableImage wim) {
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        try {
            ImageIO.write(SwingFXUtils.fromFXImage(wim, null), "png", byteOutput);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Image graph = null;
        try {
            graph = Image.getInstance(byteOutput.toByteArray());
        } catch (BadElementException | IOException e) {
            e.printStackTrace();
        }
        // If either conversion step throws, the error is only printed and null is returned.
        if (graph != null) graph.scalePercent(15);
        return graph;
    }

}
