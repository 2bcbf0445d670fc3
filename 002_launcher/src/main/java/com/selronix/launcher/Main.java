/*
 * Command-line launcher that either starts the first jar found in a sibling "app" directory or
 * swaps one jar for another. start picks the mode from the argument count. update keeps the old
 * jar's bytes in the static reserveCopy and its path in fileForDelete, then deletes it and
 * launches the new jar. If the launch throws, restore writes those bytes back, so
 * createReserveCopy must run before restore.
 */
package com.selronix.launcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.CodeSource;

import org.apache.log4j.Logger;

public class Main {

    private static final Logger logger;

    private static byte[] reserveCopy;
    private static File fileForDelete;
    static {
        // Set before the logger is obtained, so the property exists when log4j first initialises.
        System.setProperty("my.log","C:\\mylogfile.log");
        logger = Logger.getLogger(Main.class.getName());
    }

    public static void main(String[] args) {
        start(args);
    }

    public static void start(String[] args) {
        // An odd argument count means the first argument is the log file path
        if (args.length == 1 || args.length == 3) {
            // With 3 arguments [log, old.jar, new.jar], logging goes to "log" and the rest become
            // [old.jar, new.jar] for update. With 5 arguments nothing is stripped, and the count
            // is rejected below.
            setFileAppender(args[0]);
            String[] newArgs = new String[args.length - 1];

            for (int i = 1 ; i < args.length; i++) {
                newArgs[i - 1] = args[i];
            }
            args = newArgs;
        }

        if (args.length == 0) {
            findAndRun();
        } else if (args.length == 2) {
            update(args);
        } else {
            logger.error("Input data for launcher are not correct. args.number: " + args.length);
        }
    }

    public static void setFileAppender(String pathToFile) {
        ProjectRollingFileAppender fileAppender = new ProjectRollingFileAppender(pathToFile);
        Logger.getRootLogger().addAppender(fileAppender);
    }

    public static void update(String[] args){
        logger.debug("Updating task...");
        // Pauses two seconds before checking and deleting the old jar.
        timeWait(2000);
        fileForDelete = new File(args[0]);
        File fileForRun = new File(args[1]);
        // Both paths must pass jarIsExist, or nothing is changed.
        if (!(jarIsExist(fileForDelete) && jarIsExist(fileForRun))) return;

        try {
            createReserveCopy(fileForDelete);
        } catch (IOException e) {
            logger.error("Error while creating reserve copy. " + e.getMessage());
            return;
        }

        // The jar's bytes are already in memory, so a failed launch below can rewrite it.
        if (fileForDelete.delete()) {
            logger.debug(fileForDelete.getName() + " is deleted");
        } else {
            logger.debug("Delete operation is failed");
            return;
        }

        try {
            run(fileForRun);
        } catch (Exception e) {
            restore();
            logger.error("Error while running " + fileForRun.getName());
            return;
        }
    }

    public static void findAndRun(){
        logger.debug("Find and run task...");
        File executedFile = getExecutedFile();
        if (executedFile != null && executedFile.exists()) {
            try {
                run(executedFile);
            } catch (Exception e) {
                logger.error("Error while running " + executedFile.getName());
            }
        } else {
            logger.error("Executed file doesn't exist");
        }
    }

    /**
     * The ".jar" test matches anywhere in the name, so "a.jar.bak" passes.
     */
    public static boolean jarIsExist(File file) {
        String f = file.getAbsolutePath();
        logger.debug("Checking file " + f + " ...");
        if (!file.exists()) {
            logger.debug(f + " doesn't exist");
            return false;
        }
        if (!file.isFile()) {
            logger.debug(f + " is not a file");
            return false;
        }
        if (!file.getName().contains(".jar")) {
            logger.debug(f + " is not a jar file");
            return false;
        }
        logger.debug(f + " is correct");
        return true;
    }

    public static void createReserveCopy(File file) throws IOException {
        Path fileLocation = Paths.get(file.getAbsolutePath());
        reserveCopy = Files.readAllBytes(fileLocation);
    }

    public static void restore() {
        try {
            // Relies on fileForDelete and reserveCopy having been set by update.
            OutputStream os = new FileOutputStream(fileForDelete);
            os.write(reserveCopy);
            os.close();
        } catch (Exception e) {
            logger.error("Error while restoring file for delete " + fileForDelete.getAbsolutePath());
        }
    }

    public static void run(File file) throws Exception {
        // exec starts a separate process and does not wait for it. It throws only if the process
        // cannot be started, not if the jar later fails.
        Runtime.getRuntime().exec(new String[] {"java", "-jar", file.getAbsolutePath()});
    }

    private static void timeWait(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static File getExecutedFile(){
        File executedFile = null;
        try {
            CodeSource codeSource = Main.class.getProtectionDomain().getCodeSource();
            File currentExecutedFile = new File(codeSource.getLocation().toURI().getPath());
            // For a launcher at /x/launcher/launcher.jar, this yields /x/app.
            String pathToApp = currentExecutedFile.getParentFile().getParent() + File.separator + "app";
            File dirToApp = new File(pathToApp);
            if (dirToApp.exists() && dirToApp.isDirectory() &&
                    dirToApp.list().length > 0 && dirToApp.listFiles()[0].getName().contains(".jar")) {
                // Takes the first entry listed, and the listing order comes from the file system.
                // If that entry is not a jar, null is returned even when other jars exist.
                executedFile = dirToApp.listFiles()[0];
            }
        } catch (Exception e) {
            logger.error("Error while getting a app executed file, course: " + e.getMessage());
            return null;
        }
        return executedFile;
    }

}
