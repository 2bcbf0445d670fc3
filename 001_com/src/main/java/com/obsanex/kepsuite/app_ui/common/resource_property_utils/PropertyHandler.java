/*
 * Keeps the application settings. The settings file is loaded into memory once, when the class is
 * first used. New values collect in a pending map that takes precedence over loaded ones on read,
 * and saveAllPropertiesToFile merges them in and rewrites the whole file.
 */
package com.obsanex.kepsuite.app_ui.common.resource_property_utils;

import com.obsanex.kepsuite.app_ui.app_settings.AppPaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class PropertyHandler {

    private static final Logger logger = Logger.getLogger(PropertyHandler.class.getName());

    private static SortedProperties prop = new SortedProperties();
    /**
     * Pending values from the save methods; they are not cleared after a file write, so they keep
     * taking precedence over the loaded values.
     */
    private static Map<String, String> propertyMap = new HashMap<String, String>();

    static {
        // If the file is missing or unreadable, the error is logged and all reads start from an
        // empty set.
        try (FileInputStream ins = new FileInputStream(AppPaths.PATH_FOR_SETTINGS_FILE)) {
            prop.load(ins);
            logger.info("Loaded settings from the file: " + AppPaths.PATH_FOR_SETTINGS_FILE);
        } catch (Exception e) {
            logger.error("Error when tried to load settings from the file: " + AppPaths.PATH_FOR_SETTINGS_FILE + ", cause: " + e.getMessage());
        }
    }

    private static String getSingleProperty(String key) {
        String value = null;
        try {
            // A missing key makes get return null, and the resulting exception is caught, so the
            // method returns null.
            value = prop.get(key).toString();
        } catch (Exception e) {
            logger.warn("Couldn't load a single property with the key: " + key);
        }
        return value;
    }

    public static void saveAllPropertiesToFile() {
        for (Map.Entry<String, String> me : propertyMap.entrySet()) {
            prop.setProperty(me.getKey(), me.getValue());
        }
        try (OutputStream output = new FileOutputStream(AppPaths.PATH_FOR_SETTINGS_FILE)) {
            prop.store(output, null);
        } catch (IOException e) {
            logger.error("Error when tried to save settings, cause: " + e.getMessage());
        }
    }

    public static void saveProperty(String key, String value) {
        propertyMap.put(key, value);
    }

    public static void savePathToFileDirectory(String propertyName, File propertyPath) {
        File dir = propertyPath.getParentFile();
        if (!dir.isDirectory()) return;
        String path = dir.getPath();
        saveProperty(propertyName, path);
    }

    public static void saveNumberProperty(String key, Number value) {
        saveProperty(key, String.valueOf(value));
    }

    public static String getStringProperty(String key) {
        if (propertyMap.containsKey(key)) {
            return propertyMap.get(key);
        }
        return getSingleProperty(key);
    }

    public static double getDoublePropertyIfNotExistGetAndSaveDefaultValue(String key, double defVal) {
        String prop = null;
        try {
            prop = getStringProperty(key);
            // A missing key reaches parseDouble as null and fails like a malformed value; e.g.
            // "abc" with default 1.5 returns 1.5 and queues "1.5" for the next file write.
            return Double.parseDouble(prop);
        } catch (Exception e) {
            logger.warn("The bundle with the key: " + key + " and value: " + prop + " has illegal format. Set default value " + defVal);
            saveNumberProperty(key, defVal);
            return defVal;
        }
    }


}
