package com.obsanex.kepsuite.low_level.app_updater.service;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class GetNewestKepSuiteFile {

    private static volatile HttpURLConnection connection;

    /**
     * Asks the server for the KepSuite jar of the version.
     *
     * @param version version of the jar, sent as ?version=
     * @return the jar in bytes
     */
    public static byte[] commit(String version) throws IOException {
        connection = GetNewestKepSuiteVersion.open(Settings.GET_NEWEST_KEPSUITE_FILE_RESOURCE
                + "?version=" + URLEncoder.encode(version, StandardCharsets.UTF_8));
        return GetNewestKepSuiteVersion.read(connection);
    }

    /**
     * Ends the request in flight, if any
     */
    public static void closeConnection() {
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }
}
