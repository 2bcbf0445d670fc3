/*
 * Declares the updater's client calls: newest version, JAR bytes, closing connections.
 */
package com.obsanex.kepsuite.low_level.app_updater.api;

public interface ClientAPI {

    String getNewestKepSuiteVersion();

    byte[] getKepSuiteJarFile(String version);

    void closeConnection();

}
