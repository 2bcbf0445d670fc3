/*
 * Starts a local HttpServer on a free loopback port that serves the version and file resources,
 * and points the update services at it through a system property before each test. The tests check
 * that the services fetch the version and then the jar with the version as the query. They also
 * check that the client returns null on a 404 or an unreachable server, and that closeConnection
 * cuts off a request the server is holding.
 */
package com.obsanex.kepsuite.low_level.app_updater.service;

import com.obsanex.kepsuite.low_level.app_updater.api.ClientAPI;
import com.obsanex.kepsuite.low_level.app_updater.api.ClientAPIFactory;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class UpdaterServicesTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read by the test, hence volatile.
     */
    private volatile String query;

    @BeforeEach
    void startServer() throws IOException {
        // Port 0 lets the system pick a free port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/" + Settings.GET_NEWEST_KEPSUITE_VERSION_RESOURCE, ex -> {
            // The expected result is "1.6", so the service drops the trailing newline.
            byte[] body = "1.6\n".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.createContext("/" + Settings.GET_NEWEST_KEPSUITE_FILE_RESOURCE, ex -> {
            query = ex.getRequestURI().getQuery();
            boolean known = "version=1.6".equals(query);
            // Length -1 sends no body, and only version=1.6 gets the three bytes.
            ex.sendResponseHeaders(known ? 200 : 404, known ? 3 : -1);
            if (known) {
                ex.getResponseBody().write(new byte[] {'P', 'K', 3});
            }
            ex.close();
        });
        server.start();
        System.setProperty(GetNewestKepSuiteVersion.URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @AfterEach
    void stopServer() {
        server.stop(0);
        System.clearProperty(GetNewestKepSuiteVersion.URL_PROPERTY);
    }

    @Test
    void servicesFetchVersionAndJarOfThatVersion() throws Exception {
        assertEquals("1.6", GetNewestKepSuiteVersion.commit());
        assertArrayEquals(new byte[] {'P', 'K', 3}, GetNewestKepSuiteFile.commit("1.6"));
        assertEquals("version=1.6", query);
    }

    @Test
    void clientGivesNullWhenServerUnreachableOrHasNoSuchJar() throws IOException {
        ClientAPI client = ClientAPIFactory.getClientAPI();
        assertNull(client.getKepSuiteJarFile("1.7"));
        int freePort;
        // The socket is closed at once, so nothing listens on the port and connections to it are
        // refused.
        try (ServerSocket s = new ServerSocket(0)) {
            freePort = s.getLocalPort();
        }
        System.setProperty(GetNewestKepSuiteVersion.URL_PROPERTY, "http://127.0.0.1:" + freePort + "/");
        assertNull(client.getNewestKepSuiteVersion());
        assertNull(client.getKepSuiteJarFile("1.6"));
    }

    @Test
    void closeConnectionEndsRequestInFlight() throws Exception {
        ClientAPI client = ClientAPIFactory.getClientAPI();
        client.closeConnection(); // harmless when none
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        server.removeContext("/" + Settings.GET_NEWEST_KEPSUITE_FILE_RESOURCE);
        // This handler blocks until released or until 10 s pass, so the request can only end early
        // through closeConnection.
        server.createContext("/" + Settings.GET_NEWEST_KEPSUITE_FILE_RESOURCE, ex -> {
            asked.countDown();
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            ex.close();
        });
        // Closes the connection as soon as the server has received the request.
        new Thread(() -> {
            try {
                asked.await();
            } catch (InterruptedException ignored) {
            }
            client.closeConnection();
        }).start();
        long start = System.nanoTime();
        assertNull(client.getKepSuiteJarFile("1.6"));
        // Frees the handler thread before the server is stopped.
        release.countDown();
        // Five seconds is well under the handler's 10 s wait.
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(5));
    }
}
