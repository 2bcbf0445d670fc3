package com.obsanex.kepsuite.low_level.app_updater.api;

import com.obsanex.kepsuite.low_level.app_updater.service.GetNewestKepSuiteFile;
import com.obsanex.kepsuite.low_level.app_updater.service.GetNewestKepSuiteVersion;

import org.apache.log4j.Logger;

public class ClientAPIImpl implements ClientAPI {

    private static final Logger logger = Logger.getLogger(ClientAPIImpl.class.getName());

    /**
     * Calls service to get the newest KepSuite version from server.
     *
     * @return version in String, or null on error
     */
    @Override
    public String getNewestKepSuiteVersion() {
        String renewal = null;
        // Any exception is logged with its message only, without a stack trace, and null is
        // returned. The debug line below then shows "null".
        try {
            renewal = GetNewestKepSuiteVersion.commit();
        } catch (Exception e) {
            logger.error("Error while getting version from server. " + e.getMessage());
        }
        logger.debug("Server version: " + renewal);
        return renewal;
    }

    /**
     * Calls service to get the parametered version of KepSuite JAR file.
     *
     * @param version version of the file to get
     * @return file in bytes, or null on error
     */
    @Override
    public byte[] getKepSuiteJarFile(String version) {
        byte[] renewal = null;
        // Same contract as the version call: failures are logged and yield null, so callers must
        // check for null.
        try {
            renewal = GetNewestKepSuiteFile.commit(version);
        } catch (Exception e) {
            logger.error("Error while getting file from server. " + e.getMessage());
        }
        return renewal;
    }

    /**
     * Close connections available to the server
     */
    @Override
    public void closeConnection() {
        // Exceptions are not caught here. One thrown by the file service's close stops the version
        // service's close from running.
        GetNewestKepSuiteFile.closeConnection();
        GetNewestKepSuiteVersion.closeConnection();
    }


}
