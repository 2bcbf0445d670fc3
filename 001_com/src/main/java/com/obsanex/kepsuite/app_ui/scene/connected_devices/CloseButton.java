/*
 * A button with a transparent background and a 10x10 close icon, hidden at first, that swaps to a
 * highlighted icon while the mouse is over it.
 */
package com.obsanex.kepsuite.app_ui.scene.connected_devices;

import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;

import javafx.scene.control.Button;
import javafx.scene.image.ImageView;

public class CloseButton extends Button {

    private ImageView imgDefault;
    private ImageView imgSelected;

    private final int WIDTH = 10;
    private final int HEIGHT = 10;

    private final String defaultImg = "ui/scene/connected_devices_table/icon/close_default.png";
    private final String selectedImg = "ui/scene/connected_devices_table/icon/close_selected.png";

    public CloseButton() {
        imgDefault = ResourceHandler.getImageViewResource(defaultImg, WIDTH, HEIGHT);
        imgSelected = ResourceHandler.getImageViewResource(selectedImg, WIDTH, HEIGHT);
        defaultState();

        // It stays hidden until other code shows it, such as the table row hover handler.
        this.setVisible(false);

        this.setOnMouseEntered(event -> selectedState());
        this.setOnMouseExited(event -> defaultState());

    }

    /**
     * Resizes both icons so the hover swap keeps one size; the height argument comes before the
     * width.
     */
    public void setImgSize(int height, int width) {
        imgDefault.setFitHeight(height);
        imgDefault.setFitWidth(width);
        imgSelected.setFitHeight(height);
        imgSelected.setFitWidth(width);
    }

    private void defaultState() {
        this.setGraphic(imgDefault);
        // Both states clear the background so only the icon shows.
        this.setStyle("-fx-background-color: transparent;");
    }

    private void selectedState() {
        this.setGraphic(imgSelected);
        this.setStyle("-fx-background-color: transparent;");
    }
}
