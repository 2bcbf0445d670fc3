/*
 * Tests the launcher's update step, given the old and the new KepSuite jar: a good new jar must
 * run and the old one be gone, a missing new jar must leave the old one as it was, and a new jar
 * that cannot be started must leave the old bytes with an error in the log. The last test runs
 * Main in a child JVM so that its PATH can be changed.
 */
package com.selronix.launcher;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class MainUpdateTest {

    @TempDir
    Path dir;
    private Path oldJar;

    @BeforeEach
    void oldJar() throws Exception {
        // The old jar holds just the bytes 'old', so a test can tell by its content that it was
        // left or put back.
        oldJar = Files.write(dir.resolve("KepSuite-1.5.jar"), new byte[] {'o', 'l', 'd'});
    }

    // a jar whose main class creates <jar path>.ran
    private Path markerJar(String name) throws Exception {
        Path src = Files.writeString(dir.resolve("Marker.java"), "public class Marker { public static void main(String[] a)"
                + " throws Exception { java.nio.file.Files.createFile(java.nio.file.Path.of(System.getProperty(\"java.class.path\") + \".ran\")); } }");
        // Compiles in this process with the JDK's compiler, which writes Marker.class next to
        // Marker.java in dir, where the jar entry below reads it; 0 means success.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, src.toString()));
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "Marker");
        Path jar = dir.resolve(name);
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), manifest)) {
            out.putNextEntry(new JarEntry("Marker.class"));
            out.write(Files.readAllBytes(dir.resolve("Marker.class")));
        }
        return jar;
    }

    @Test
    void updateDeletesOldJarAndRunsNewOne() throws Exception {
        Path newJar = markerJar("KepSuite-1.6.jar");
        Main.start(new String[] {oldJar.toString(), newJar.toString()});
        assertFalse(Files.exists(oldJar));
        Path marker = Path.of(newJar + ".ran");
        // The new jar runs in another process, so the test polls for its marker up to 100 times at
        // 100 ms, about 10 seconds, before failing.
        for (int i = 0; i < 100 && !Files.exists(marker); i++) {
            Thread.sleep(100);
        }
        assertTrue(Files.exists(marker), "new jar was not run");
    }

    @Test
    void updateRefusesMissingNewJar() throws Exception {
        Main.start(new String[] {oldJar.toString(), dir.resolve("KepSuite-1.6.jar").toString()});
        assertArrayEquals(new byte[] {'o', 'l', 'd'}, Files.readAllBytes(oldJar));
    }

    // run() fails only when exec itself fails: a launcher whose PATH has no java restores the old jar
    @Test
    void updateRestoresOldJarWhenNewCannotBeStarted() throws Exception {
        Path newJar = Files.write(dir.resolve("KepSuite-1.6.jar"), new byte[] {'n', 'e', 'w'});
        Path log = dir.resolve("Launcher.log");
        // The child JVM is named by its full path so it starts without PATH; its arguments are the
        // log file, then the old and the new jar.
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), Main.class.getName(), log.toString(), oldJar.toString(), newJar.toString());
        // This PATH holds only the temp folder, which has no java in it.
        pb.environment().put("PATH", dir.toString());
        Process launcher = pb.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        assertTrue(launcher.waitFor(30, TimeUnit.SECONDS));
        assertArrayEquals(new byte[] {'o', 'l', 'd'}, Files.readAllBytes(oldJar));
        assertTrue(Files.readString(log).contains("Error while running KepSuite-1.6.jar"));
    }
}
