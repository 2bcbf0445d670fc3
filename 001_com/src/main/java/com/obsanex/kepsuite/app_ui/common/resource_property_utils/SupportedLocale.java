/*
 * Pairs a locale with its display name and a 20 by 20 flag icon built once in the constructor. The
 * icon is null when the image fails to load.
 */
package com.obsanex.kepsuite.app_ui.common.resource_property_utils;

import java.util.Locale;

import javafx.scene.image.ImageView;

public class SupportedLocale {

    private Locale locale;
    private String name;
    private ImageView icon;

    public SupportedLocale(Locale locale, String name, String pathToIcon) {
        this.locale = locale;
        this.name = name;
        this.icon = ResourceHandler.getImageViewResource(pathToIcon, 20, 20);
    }

    public Locale getLocale() {
        return locale;
    }

    public String getName() {
        return name;
    }

    public ImageView getIcon() {
        return icon;
    }
}
