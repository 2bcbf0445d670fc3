/*
 * Zips a directory tree in two passes: it first lists the regular files under the source, then
 * copies each one into its own zip entry.
 */
package com.obsanex.kepsuite.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Writes every file under srcDir into the zip file zipPath, named by its path relative to srcDir.
     */
    public static void addFilesToZip(String srcDir, String zipPath) throws IOException {
        Path src = Paths.get(srcDir);
        List<Path> files;
        // The walk is collected and closed before the zip is opened, so a zip placed inside srcDir
        // is never in the list.
        try (Stream<Path> walk = Files.walk(src)) {
            // Only regular files are kept, so empty directories leave no entry in the zip.
            files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(Paths.get(zipPath)))) {
            for (Path file : files) {
                // Entry names use forward slashes on every platform: sub\a.txt under srcDir
                // becomes sub/a.txt.
                zip.putNextEntry(new ZipEntry(src.relativize(file).toString().replace('\\', '/')));
                Files.copy(file, zip);
                zip.closeEntry();
            }
        }
    }
}
