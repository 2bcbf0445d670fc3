/*
 * Computes the application's file locations once, when the class loads, all under a hidden
 * directory in the user's home named after the app. The static block also publishes the app name,
 * home directory and log path as system properties. For example, with home H and a slash
 * separator, the app log is H/.KepSuite/logs/KepSuite.log.
 */
package com.obsanex.kepsuite.app_ui.app_settings;

import java.io.File;

public class AppPaths {
    public static final String APP_NAME = "KepSuite";
    public static final String PATH_TO_HOME_DIR;
    public static final String PATH_FOR_APP_LOGS_FILE;
    public static final String PATH_FOR_LAUNCHER_LOGS_FILE;
    public static final String PATH_FOR_SETTINGS_FILE;

    static {
        System.setProperty("appName", APP_NAME);
        PATH_TO_HOME_DIR = System.getProperty("user.home") + File.separator + "." + APP_NAME;
        System.setProperty("pathToHomeDir", PATH_TO_HOME_DIR);
        PATH_FOR_APP_LOGS_FILE = PATH_TO_HOME_DIR + File.separator + "logs" + File.separator + APP_NAME + ".log";
        System.setProperty("pathForLogs", PATH_FOR_APP_LOGS_FILE);
        PATH_FOR_LAUNCHER_LOGS_FILE = PATH_TO_HOME_DIR + File.separator + "logs" + File.separator + "Launcher.log";
        PATH_FOR_SETTINGS_FILE = PATH_TO_HOME_DIR + File.separator + APP_NAME + "UserSettings";
    }

}
