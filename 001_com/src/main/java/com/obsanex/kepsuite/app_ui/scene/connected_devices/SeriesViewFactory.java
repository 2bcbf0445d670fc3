/*
 * Loads a 50x50 icon named after the device series, such as ui/icons/devices/X.png for series X,
 * and falls back to a generic icon when ResourceHandler returns null.
 */
package com.obsanex.kepsuite.app_ui.scene.connected_devices;

import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;

import javafx.scene.image.ImageView;

public class SeriesViewFactory {

    public static ImageView getSeriesView(String series) {

        final int WIDTH = 50;
        final int HEIGHT = 50;

        ImageView view = ResourceHandler.getImageViewResource("ui/icons/devices/" + series + ".png", WIDTH, HEIGHT);

        if (view == null) {
            view = ResourceHandler.getImageViewResource("ui/icons/devices/kep.png", WIDTH, HEIGHT);
        }
        return view;
    }
}
