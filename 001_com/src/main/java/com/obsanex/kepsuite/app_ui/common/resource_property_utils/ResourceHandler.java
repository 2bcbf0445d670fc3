/*
 * Looks up localized strings and loads icon images, falling back on failure instead of throwing.
 * String lookups return the key itself and image loads return null.
 */
package com.obsanex.kepsuite.app_ui.common.resource_property_utils;

import com.obsanex.kepsuite.app_ui.app_settings.WindowSettings;

import java.util.ResourceBundle;

import javafx.scene.image.ImageView;

import org.apache.log4j.Logger;

public class ResourceHandler {

    private final static Logger logger = Logger.getLogger(ResourceHandler.class.getName());

    /**
     * Set explicitly, or loaded lazily from the window locale on the first string lookup.
     */
    private static ResourceBundle resourceBundle;

    public static void setResourceBundle(ResourceBundle resourceBundle) {
        ResourceHandler.resourceBundle = resourceBundle;
    }

    public static String getStringResource(String bundleKey) {
        String resource = bundleKey;
        try {
            if (resourceBundle == null) {
                resourceBundle = ResourceUtils.getResourceBundle(WindowSettings.getLocale());
            }
            if (resourceBundle == null) {
                // Reached only when the bundle for the current locale could not be loaded.
                return "none";
            }
            resource = resourceBundle.getString(bundleKey);
        } catch (Exception e) {
            if (resourceBundle == null) {
                logger.warn("ResourceBundle is null");
            } else {
                logger.warn("The bundle with the key: " + bundleKey + " was not found in the language: " + resourceBundle.getLocale().getLanguage());
            }
        }
        // On a missing key the key itself is returned, e.g. "menu.open" comes back unchanged.
        return resource;
    }

    public static ImageView getImageViewResource(String pathToIcon, double fitHeight, double fitWidth) {
        try {
            ImageView imgView = new ImageView(pathToIcon);
            imgView.setFitHeight(fitHeight);
            // Setting both fit sizes without preserving the ratio stretches the image to exactly
            // that box.
            imgView.setFitWidth(fitWidth);
            return imgView;
        } catch (Exception e) {
            logger.error("Error while loading img on path: " + pathToIcon);
        }
        return null;
    }

    public static ImageView getImageViewResource(String pathToIcon) {
        try {
            return new ImageView(pathToIcon);
        } catch (Exception e) {
            logger.error("Error while loading img on path: " + pathToIcon);
        }
        return null;
    }

}
