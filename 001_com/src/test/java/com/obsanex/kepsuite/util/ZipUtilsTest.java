/*
 * ZipUtils.addFilesToZip packs each file of a folder into a zip at the given path. The test reads
 * the zip back into a map from entry name to content. Entry names carry no folder path, and an
 * empty file still gets an entry.
 */
package com.obsanex.kepsuite.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class ZipUtilsTest {

    @Test
    void zipHoldsEveryFileOfTheLogsFolder(@TempDir Path dir) throws IOException {
        Path logs = Files.createDirectory(dir.resolve("logs"));
        Files.writeString(logs.resolve("KepSuite.log"), "app log");
        Files.writeString(logs.resolve("KepSuite.log.1"), "older app log");
        Files.writeString(logs.resolve("Launcher.log"), "");
        Path zipFile = dir.resolve("KepSuite_log_15.06.2024.zip");

        ZipUtils.addFilesToZip(logs.toString(), zipFile.toString());

        Map<String, String> entries = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(zipFile))) {
            // Reads entries until getNextEntry gives null. readAllBytes stops at the end of the
            // current entry.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                entries.put(entry.getName(), new String(zip.readAllBytes()));
            }
        }
        // Map equality requires exactly these three entries, no more.
        assertEquals(Map.of("KepSuite.log", "app log", "KepSuite.log.1", "older app log", "Launcher.log", ""), entries);
    }
}
