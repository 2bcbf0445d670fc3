package com.obsanex.kepsuite.low_level.app_updater.service;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class GetNewestKepSuiteVersion {

    /**
     * System property with another server address (e.g. http://127.0.0.1:8090/), used instead of Settings.MAIN_URL
     */
    public static final String URL_PROPERTY = "kepsuite.updateServerUrl";

    private static volatile HttpURLConnection connection;

    /**
     * Asks the server for the newest KepSuite version.
     *
     * @return version, e.g. 1.6
     */
    public static String commit() throws IOException {
        connection = open(Settings.GET_NEWEST_KEPSUITE_VERSION_RESOURCE);
        return new String(read(connection), StandardCharsets.UTF_8).trim();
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

    static HttpURLConnection open(String resource) throws IOException {
        return (HttpURLConnection) new URL(System.getProperty(URL_PROPERTY, Settings.MAIN_URL) + resource).openConnection();
    }

    static byte[] read(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        } finally {
            c.disconnect();
        }
    }
}
