/*
 * Icon-only 25×25 button that starts hidden and swaps its graphic between a default and a hover
 * image as the mouse enters and leaves. Each image loads in its own try block, so a failed load is
 * logged and leaves that state's graphic null while the other state still works.
 */
package com.obsanex.kepsuite.devices.cell.ui.calibration_data;

import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;

import org.apache.log4j.Logger;

public class CalcButton extends Button {
    private static final Logger logger =
            Logger.getLogger(CalcButton.class.getName());

    private ImageView imgDefault;
    private ImageView imgSelected;
    private final int WIDTH = 25;
    private final int HEIGHT = 25;

    private final String defaultImg = "ui/devices/cell/calibrationPane/calcDefault.png";
    private final String selectedImg = "ui/devices/cell/calibrationPane/calcHover.png";

    public CalcButton() {
        try {
            imgDefault = new ImageView(defaultImg);
            imgDefault.setFitHeight(HEIGHT);
            imgDefault.setFitWidth(WIDTH);
        } catch (Exception e) {
            imgDefault = null;
            logger.error("Error while loading img " + defaultImg);
        }

        try {
            imgSelected = new ImageView(selectedImg);
            imgSelected.setFitHeight(HEIGHT);
            imgSelected.setFitWidth(WIDTH);
        } catch (Exception e) {
            imgSelected = null;
            logger.error("Error while loading img " + selectedImg);
        }

        defaultState();
        // Starts invisible, so it stays hidden until a caller sets it visible.
        setVisible(false);

        setOnMouseEntered(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                selectedState();
            }
        });

        // Mouse exit restores the default image, pairing with the enter handler above.
        setOnMouseExited(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                defaultState();
            }
        });

    }

    /**
     * Both states apply identical styles and only the graphic differs, so the hover feedback is
     * entirely the image swap.
     */
    private void defaultState() {
        setGraphic(imgDefault);
        setStyle("-fx-background-color: transparent;" +
                "-fx-padding: 4;");
    }

    private void selectedState() {
        setGraphic(imgSelected);
        setStyle("-fx-background-color: transparent;" +
                "-fx-padding: 4;");
    }

}
