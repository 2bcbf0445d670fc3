/*
 * Finds file system locations from the code source of this class, which is the jar or class
 * directory it was loaded from. From there it derives the jar path, the jar's directory, a jar
 * inside a sibling "launcher" directory, and an application name taken from the jar's file name.
 * Every method logs any exception and returns null in place of throwing.
 */
package com.obsanex.kepsuite.util;

import java.io.File;
import java.security.CodeSource;

import org.apache.log4j.Logger;

public class DirUtils {
    private final static Logger logger = Logger.getLogger(DirUtils.class.getName());

    public static String getAbsolutePathToCurrentExecutedFile() {
        File currentExecutedFile = null;
        try {
            CodeSource codeSource = DirUtils.class.getProtectionDomain().getCodeSource();
            currentExecutedFile = new File(codeSource.getLocation().toURI().getPath());
            // A location whose name lacks ".jar", such as a class directory, makes the method
            // return null.
            if (!currentExecutedFile.getName().contains(".jar")) {
                currentExecutedFile = null;
            }
        } catch (Exception e) {
            logger.error("Error while getting a path to a current executed file, course: " + e.getMessage());
            return null;
        }
        if (currentExecutedFile == null) return null;
        return currentExecutedFile.getAbsolutePath();
    }

    public static String getAbsolutePathToLauncher() {
        File launcherFile = null;
        try {
            CodeSource codeSource = DirUtils.class.getProtectionDomain().getCodeSource();
            File currentExecutedFile = new File(codeSource.getLocation().toURI().getPath());
            // The launcher directory is looked for two levels above the code source file, under
            // "launcher". If there is no grandparent, getParentFile() returns null, and the
            // resulting exception leads to a null return.
            String pathToLauncher = currentExecutedFile.getParentFile().getParent() + File.separator + "launcher";
            File dirToLauncher = new File(pathToLauncher);
            if (dirToLauncher.exists() && dirToLauncher.isDirectory() && dirToLauncher.list().length > 0) {
                // Only the first listed entry is checked, and File.listFiles gives no guaranteed
                // order.
                if (dirToLauncher.listFiles()[0].getName().contains(".jar")) {
                    launcherFile = dirToLauncher.listFiles()[0];
                }
            }
        } catch (Exception e) {
            logger.error("Error while getting a path to a launcher, course: " + e.getMessage());
            return null;
        }
        if (launcherFile == null) return null;
        return launcherFile.getAbsolutePath();
    }

    public static String getAbsolutePathToCurrentExecutedFileDir() {
        File currentExecutedFileDir = null;
        try {
            CodeSource codeSource = DirUtils.class.getProtectionDomain().getCodeSource();
            File currentExecutedFile = new File(codeSource.getLocation().toURI().getPath());
            currentExecutedFileDir = currentExecutedFile.getParentFile();
        } catch (Exception e) {
            logger.error("Error while getting a dir to a current executed file, course: " + e.getMessage());
            return null;
        }
        if (currentExecutedFileDir == null) return null;
        return currentExecutedFileDir.getAbsolutePath();
    }

    public static String getAppName() {
        try {
            CodeSource codeSource = DirUtils.class.getProtectionDomain().getCodeSource();
            File currentExecutedFile = new File(codeSource.getLocation().toURI().getPath());
            if (!currentExecutedFile.getName().contains(".jar")) {
                // Clearing the reference makes the getName call below throw for a non-jar
                // location, so the catch logs and returns null.
                currentExecutedFile = null;
            }
            String fileName = currentExecutedFile.getName();
            String name;
            // The name is the text before the first '-', or else the text before ".jar"; for
            // example, "tool-1.2.jar" gives "tool".
            if (fileName.contains("-")) {
                name = currentExecutedFile.getName().substring(0, currentExecutedFile.getName().indexOf("-"));
            } else {
                name = currentExecutedFile.getName().substring(0, currentExecutedFile.getName().indexOf(".jar"));
            }
            return name;
        } catch (Exception e) {
            logger.error("Error while getting a app name, course: " + e.getMessage());
            return null;
        }
    }
}
