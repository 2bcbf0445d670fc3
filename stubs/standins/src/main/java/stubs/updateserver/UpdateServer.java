// Stands in for the KEP Suite update server (Settings.MAIN_URL), which can't be had: answers the newest version
// and the jar of a version from a folder of KepSuite-<version>.jar files. Never shipped.
// Start: java -cp kep-standins.jar:KepSuite-1.5.jar stubs.updateserver.UpdateServer <port> <jar folder>
// and point the program at it with -Dkepsuite.updateServerUrl=http://127.0.0.1:<port>/
package stubs.updateserver;

import com.obsanex.kepsuite.low_level.app_updater.service.Settings;
import com.obsanex.kepsuite.util.JarVersionParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateServer {

    private static final Pattern JAR = Pattern.compile("KepSuite-(.+)\\.jar");

    public static void main(String[] args) throws IOException {
        File dir = new File(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/" + Settings.GET_NEWEST_KEPSUITE_VERSION_RESOURCE, ex -> {
            String newest = jars(dir).keySet().stream()
                    .reduce((a, b) -> JarVersionParser.serverVersionIsNewerThenLocal(b, a) ? b : a).orElse(null);
            answer(ex, newest == null ? null : newest.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/" + Settings.GET_NEWEST_KEPSUITE_FILE_RESOURCE, ex -> {
            String query = ex.getRequestURI().getQuery();
            File jar = query == null || !query.startsWith("version=") ? null : jars(dir).get(query.substring(8));
            answer(ex, jar == null ? null : Files.readAllBytes(jar.toPath()));
        });
        server.start();
        System.out.println("Update server stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/ serving " + dir.getAbsolutePath());
    }

    // version -> jar
    private static Map<String, File> jars(File dir) {
        Map<String, File> jars = new HashMap<>();
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            Matcher m = JAR.matcher(f.getName());
            if (m.matches()) {
                jars.put(m.group(1), f);
            }
        }
        return jars;
    }

    // 404 when there is nothing to give
    private static void answer(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (body != null) {
                os.write(body);
            }
        }
    }
}
