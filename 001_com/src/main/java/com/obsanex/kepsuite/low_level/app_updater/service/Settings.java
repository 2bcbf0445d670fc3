/*
 * Holds shared string constants for the updater: the server base address and the names of the
 * version and file resources.
 */
package com.obsanex.kepsuite.low_level.app_updater.service;

public class Settings {

    /**
     * Describes the common address of the server
     */
    public static final String MAIN_URL = "http://updates.example/";
    public static final String GET_NEWEST_KEPSUITE_VERSION_RESOURCE = "GetNewestKepSuiteVersion";
    public static final String GET_NEWEST_KEPSUITE_FILE_RESOURCE = "GetKepSuiteJarFileByVersion";

}
