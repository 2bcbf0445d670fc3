/*
 * Maps window geometry, the split-pane divider and the UI locale onto named entries in
 * PropertyHandler. Each getter passes PropertyHandler a fallback, so a first run gets a 1400 by
 * 910 window centered on the primary screen and an 18 percent divider. The save methods only
 * update PropertyHandler, and Main.stop writes the file afterwards. The locale is resolved once
 * and cached in a static field, and setLocale also switches the resource bundle in
 * ResourceHandler.
 */
package com.obsanex.kepsuite.app_ui.app_settings;

import com.obsanex.kepsuite.app_ui.common.resource_property_utils.PropertyHandler;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceUtils;

import java.util.Locale;

import javafx.geometry.Rectangle2D;
import javafx.stage.Screen;
import javafx.stage.Stage;

public class WindowSettings {

    private static Locale locale;
    /**
     * These key names must stay unchanged, or values saved in earlier runs are no longer found.
     */
    private static String WINDOW_X_POSITION_KEY = "xPos";
    private static String WINDOW_Y_POSITION_KEY = "yPos";
    private static String WINDOW_WIDTH_KEY = "width";
    private static String WINDOW_HEIGHT_KEY = "height";
    private static String WINDOW_DIVIDER_X_POSITION_KEY = "xDiv";
    private static String LOCALE_KEY = "locale";
    private static final double DEFAULT_WINDOW_WIDTH = 1400.0;
    private static final double DEFAULT_WINDOW_HEIGHT = 910.0;

    /**
     * The cached locale goes through the supported-locale fallback, while the resource bundle and
     * the stored language code are taken from the argument as given.
     */
    public static void setLocale(Locale locale) {
        WindowSettings.locale = ResourceUtils.getDefaultLocaleIfParticularDoesNotSupport(locale);
        ResourceHandler.setResourceBundle(ResourceUtils.getResourceBundle(locale));
        PropertyHandler.saveProperty(LOCALE_KEY, locale.getLanguage());
    }

    /**
     * Resolved lazily: the cached value first, then the stored language code, then the JVM
     * default, each passed through the fallback. Only the language is stored, so a saved "de"
     * yields a Locale with no country.
     */
    public static Locale getLocale() {
        if (locale != null) return locale;

        String localeFromPropertyFile = PropertyHandler.getStringProperty(LOCALE_KEY);
        if (localeFromPropertyFile != null) {
            locale = ResourceUtils.getDefaultLocaleIfParticularDoesNotSupport(new Locale(localeFromPropertyFile));
        } else {
            locale = ResourceUtils.getDefaultLocaleIfParticularDoesNotSupport(Locale.getDefault());
        }
        return locale;
    }

    /**
     * Main.stop calls this before PropertyHandler.saveAllPropertiesToFile, so these values reach
     * the file.
     */
    public static void saveWindowSettings(Stage windowStage) {
        PropertyHandler.saveNumberProperty(WINDOW_X_POSITION_KEY, windowStage.getX());
        PropertyHandler.saveNumberProperty(WINDOW_Y_POSITION_KEY, windowStage.getY());
        PropertyHandler.saveNumberProperty(WINDOW_WIDTH_KEY, windowStage.getWidth());
        PropertyHandler.saveNumberProperty(WINDOW_HEIGHT_KEY, windowStage.getHeight());
    }

    /**
     * Stored as a string; getDividerPosition reads it back as a double that Main divides by 100,
     * so the value is expected in percent.
     */
    public static void saveDividerPosition(double dividerPosition) {
        PropertyHandler.saveProperty(WINDOW_DIVIDER_X_POSITION_KEY, String.valueOf(dividerPosition));
    }

    public static double getWindowWidth() {
        return PropertyHandler.getDoublePropertyIfNotExistGetAndSaveDefaultValue(
                WINDOW_WIDTH_KEY, DEFAULT_WINDOW_WIDTH);
    }

    public static double getWindowHeight() {
        return PropertyHandler.getDoublePropertyIfNotExistGetAndSaveDefaultValue(
                WINDOW_HEIGHT_KEY, DEFAULT_WINDOW_HEIGHT);
    }

    /**
     * The fallback centers a default-width window: visual bounds of 0 to 1920 give 0 + 960 - 700 =
     * 260. Screens narrower than 1400 give a negative x, so bounds of 0 to 1280 give -60.
     */
    public static double getWindowXPosition() {
        final javafx.geometry.Rectangle2D SCREEN = Screen.getPrimary().getVisualBounds();
        return PropertyHandler.getDoublePropertyIfNotExistGetAndSaveDefaultValue(
                WINDOW_X_POSITION_KEY, getAvgCoordinate(
                        SCREEN.getMinX(), SCREEN.getMaxX(), DEFAULT_WINDOW_WIDTH));
    }

    /**
     * The same centering applies to y with the default height: bounds of 0 to 1040 give 520 - 455
     * = 65.
     */
    public static double getWindowYPosition() {
        final javafx.geometry.Rectangle2D SCREEN = Screen.getPrimary().getVisualBounds();
        return PropertyHandler.getDoublePropertyIfNotExistGetAndSaveDefaultValue(
                WINDOW_Y_POSITION_KEY, getAvgCoordinate(
                        SCREEN.getMinY(), SCREEN.getMaxY(), DEFAULT_WINDOW_HEIGHT));
    }

    public static double getDividerPosition() {
        final double DEFAULT_DIVIDER_POSITION = 18.0;
        return PropertyHandler.getDoublePropertyIfNotExistGetAndSaveDefaultValue(
                WINDOW_DIVIDER_X_POSITION_KEY, DEFAULT_DIVIDER_POSITION);
    }

    /**
     * Returns the start coordinate that centers a span of length value within min..max, which is
     * the midpoint minus half the span.
     */
    private static double getAvgCoordinate(double min, double max, double value) {
        return min + (max - min) / 2 - value / 2;
    }
}
