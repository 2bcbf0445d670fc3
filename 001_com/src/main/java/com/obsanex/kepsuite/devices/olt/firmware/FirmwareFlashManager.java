/*
 * Finds the built-in firmware files once, when the class loads, looking first in a jar resource
 * folder and then in a plain directory. It loads one firmware image into a byte array and starts
 * one FirmwareFlashThread for each candidate serial port. The folder, the file names, the jar
 * handle and the jar flag are static and shared by all instances. setFirmwareFile must run before
 * startFlash, which does nothing unless the load succeeded. All threads of one run share a single
 * AtomicBoolean, so only the first port that answers the handshake gets to flash. The status
 * getters read whichever thread flashingThread picks.
 */
package com.obsanex.kepsuite.devices.olt.firmware;

import com.obsanex.kepsuite.low_level.port_scanner.Port;
import com.obsanex.kepsuite.util.GeneralUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import kep.jssc.SerialPort;
import kep.jssc.SerialPortList;

import org.apache.log4j.Logger;

public class FirmwareFlashManager implements FirmwareFlashAPI {

    private static final Logger logger = Logger.getLogger(FirmwareFlashManager.class.getName());
    private SerialPort serialPort;
    private FirmwareFlashThread firmwareFlashThread;
    private LinkedList<FirmwareFlashThread> firmwareFlashThreads = new LinkedList<>();
    private boolean firmwareIsCorrect;
    private byte[] data;
    //Default folder for firmware
    private static String FIRMWARE_FOLDER = "ui/devices/olt/firmware";
    private static URL urlToFirmwareFolder;
    private static Path pathToFirmwareFolder;
    private static  String[] fNames;
    /**
     * Set only when searchInJar succeeds; it chooses which lookup setFirmwareFile uses.
     */
    private static boolean workWithJarFile;
    /**
     * Opened by searchInJar and reused by getInputStreamForJar to find and open entries.
     */
    private static JarFile jf;

    //Find all firmware files before user will try flash it to the device.
    static {
        searchFirmwareFiles();
    }

    public static void setFirmwareFolder(String firmwareFolder){
        FIRMWARE_FOLDER = firmwareFolder;
    }

    public static void searchFirmwareFiles(){
        try {
            urlToFirmwareFolder = FirmwareFlashManager.class.getClassLoader().getResource(FIRMWARE_FOLDER);
            // For a resource inside a jar, Paths.get can throw. That exception is only logged, and
            // the URL alone decides whether the search continues.
            pathToFirmwareFolder = Paths.get(urlToFirmwareFolder.toURI());
        } catch (Exception e) {
            logger.error("Folder " + FIRMWARE_FOLDER + " doesn't exist. " + e.getMessage());
        }

        // If the resource is missing, fNames keeps its previous value, which is null on the first
        // scan.
        if (urlToFirmwareFolder == null) return;

        try {
            // The jar is tried first. A plain directory URL has no "!", so the substring in
            // searchInJar throws, and the directory scan runs with workWithJarFile left false.
            searchInJar();
            workWithJarFile = true;
        } catch (Exception e) {
            logger.error("Firmware in jar file doesn't exist or jar file was not found. " + e.getMessage());
            try {
                searchInDirectory();
            } catch (Exception e1) {
                logger.error("Firmware in directory doesn't exist or directory was not found. " + e1.getMessage());
            }
        }
    }

    public static void searchInJar() throws Exception {
        String res_name = FIRMWARE_FOLDER + "/";
        String fileName = URLDecoder.decode(FirmwareFlashManager.class.getClassLoader().getResource(FIRMWARE_FOLDER).getPath(), "UTF-8");
        //Remove part of path from fileName to get only path to the jar file
        fileName = fileName.substring(fileName.indexOf("file:") + 5, fileName.indexOf("!"));
        jf = new JarFile(fileName);
        LinkedList<String> names = new LinkedList<>();
        Enumeration en = jf.entries();

        while (en.hasMoreElements()) {
            JarEntry je = (JarEntry) en.nextElement();
            String fPath = je.getName();

            // Every entry under the folder prefix counts, nested entries included, so a name can
            // contain a sub-path such as "sub/a.bin". The folder's own entry gives an empty name
            // and is skipped.
            if (fPath.startsWith(res_name)) {
                String fName = fPath.substring(res_name.length());
                if (fName.equals("")) continue;
                logger.debug("Found firmware in jar: " + fName);
                names.add(fName);
            }

        }
        // Names stay in jar enumeration order; index 0 is the one setFirmwareFile loads.
        fNames = new String[names.size()];
        for (int i = 0; i < names.size(); i++) {
            fNames[i] = names.get(i);
        }
    }

    public static void searchInDirectory(){
        File folder = pathToFirmwareFolder.toFile();
        // listFiles also returns subdirectories, and the order of its result is not specified.
        File[] files = folder.listFiles();
        fNames = new String[files.length];
        for(int i = 0; i < files.length; i++){
            fNames[i] = files[i].getName();
            logger.debug("Found firmware in directory: " + fNames[i]);
        }
    }

    /**
     * Returns the name of firmware file. Now return only one name (about device version)
     * @return
     */
    public static String getBuildInFirmwareVersion(){
        // Gives the first name found, or null when nothing was found.
        if (fNames == null || fNames.length == 0) return null;
        return fNames[0];
    }

    @Override
    public void setFirmwareFile(String path) {
        // A non-null path skips the built-in files and reads the given file from the file system.
        if (path != null) {
            setServiceFirmwareFile(path);
            return;
        }
        if (fNames != null && fNames.length > 0) {
            InputStream is = null;
            // The flag starts as true and each failure branch clears it, so its value on return
            // reports this load.
            firmwareIsCorrect = true;
            try {
                if (workWithJarFile) {
                    is = getInputStreamForJar(fNames[0]);
                } else{
                    is = getInputStreamForDirectory(fNames[0]);
                }
            } catch (Exception e) {
                logger.error("Error while preparing InputStream.");
                firmwareIsCorrect = false;
                return;
            }

            if (is == null) return;

            try {
                data = GeneralUtil.mergeArraysInList(BinaryHandler.parseFileToBytes(is));
            } catch (Exception e) {
                firmwareIsCorrect = false;
            }
            if (data == null) firmwareIsCorrect = false;
        } else{
            logger.error("Firmware file is not found.");
            firmwareIsCorrect = false;
        }
    }

    /**
     * Sets the firmware file from the given file path.
     * @param path
     */
    public void setServiceFirmwareFile(String path) {
        InputStream is = null;
        firmwareIsCorrect = true;
        try {
            is = new FileInputStream(path);
        } catch (Exception e) {
            logger.error("Error while preparing InputStream.");
            firmwareIsCorrect = false;
            return;
        }

        if (is == null) return;

        try {
            data = GeneralUtil.mergeArraysInList(BinaryHandler.parseFileToBytes(is));
        } catch (Exception e) {
            firmwareIsCorrect = false;
        }
        if (data == null) firmwareIsCorrect = false;
    }

    /**
     * Repeats the prefix rule of searchInJar and opens the first entry whose relative name
     * matches; it returns null when none matches.
     */
    public static InputStream getInputStreamForJar(String name) throws Exception {
        String res_name = FIRMWARE_FOLDER + "/";
        Enumeration en = jf.entries();

        while (en.hasMoreElements()) {
            JarEntry je = (JarEntry) en.nextElement();
            String fPath = je.getName();

            if (fPath.startsWith(res_name)) {
                String fName = fPath.substring(res_name.length());

                if (fName.equals("")) continue;

                if (fName.equals(name)) {
                    return jf.getInputStream(je);
                }
            }
        }
        return null;
    }

    /**
     * Needs pathToFirmwareFolder, which is set only when the folder URL converted to a path.
     */
    public static InputStream getInputStreamForDirectory(String name) throws Exception {
        File folder = pathToFirmwareFolder.toFile();
        File[] files = folder.listFiles();

        for(File f: files){
            if (f.getName().equals(name)){
                return new FileInputStream(f);
            }
        }
        return null;
    }

    @Override
    public boolean firmwareIsCorrect() {
        return firmwareIsCorrect;
    }

    @Override
    public void setSerialPort(SerialPort serialPort) {
        this.serialPort = serialPort;
    }

    @Override
    public SerialPort geSerialPort() {
        // This and the other status getters need startFlash to have run, since the thread fields
        // are filled there.
        return flashingThread().getSerialPort();
    }

    @Override
    public void startFlash() {
        if (!firmwareIsCorrect) return;

        // Each run gets a new flag that starts false, so threads from an earlier run never share
        // it.
        AtomicBoolean synchronizer = new AtomicBoolean();
        boolean closePortAfterSettingFirmware = false;
        SerialPort[] ports;

        // A port set by the caller gets one thread and stays open afterwards. Without one, every
        // port name the system lists gets its own thread, and that port is closed when the thread
        // finishes.
        if (this.serialPort != null){
            ports = new SerialPort[1];
            ports[0] = this.serialPort;
        } else {
            ports = prepareSerialPortsMassive();
            closePortAfterSettingFirmware = true;
        }

        // Threads from an earlier run are dropped from the list, so stopFlash and the getters see
        // only this run.
        firmwareFlashThreads.clear();
        for(SerialPort serialPort: ports){
            // After the loop this field holds the last thread started, which flashingThread uses
            // as its fallback.
            firmwareFlashThread = new FirmwareFlashThread();
            firmwareFlashThreads.add(firmwareFlashThread);
            firmwareFlashThread.setSynchronizer(synchronizer);
            firmwareFlashThread.setClosePortAfterSettingFirmware(closePortAfterSettingFirmware);
            firmwareFlashThread.setSerialPort(serialPort);
            // Every thread receives the same firmware array.
            firmwareFlashThread.setData(data);
            Thread thread = new Thread(firmwareFlashThread, "Firmware Changing Thread: " + serialPort.getPortName());
            thread.start();
        }
    }

    @Override
    public void stopFlash(){
        try{
            for (FirmwareFlashThread thread: firmwareFlashThreads){
                // stop only sets flags; each thread checks them between handshake attempts and
                // between packets.
                thread.stop();
            }
        } catch (Exception e){
            logger.error("Can't stopProcess flashing thread. Thread wasn't created or was stopped.");
        }
    }

    public static String[] getfNames(){
        return fNames;
    }

    @Override
    public boolean isFlashingInProgress(){
        return flashingThread().isFlashingInProgress();
    }

    @Override
    public boolean isSuccessfulFinished() {
        return flashingThread().isSuccessfulFinished();
    }

    @Override
    public boolean isUnSuccessfulFinished() {
        return flashingThread().isUnSuccessfulFinished();
    }

    @Override
    public int getProgressConnectingToDevice() {
        return flashingThread().getProgressConnectingToDevice();
    }

    @Override
    public int getFlashingProgress() {
        return flashingThread().getFlashingProgress();
    }

    @Override
    public Port getPort() {
        return flashingThread().getPort();
    }

    /**
     * Returns the thread that flashes or has flashed the device, else one still connecting, else the last one started.
     */
    private FirmwareFlashThread flashingThread(){
        // For example, with threads A failed, B connecting and C connecting, C is returned. If B
        // is flashing, B is returned at once. If every thread failed, the last one started is
        // returned.
        FirmwareFlashThread thread = firmwareFlashThread;
        for (FirmwareFlashThread t: firmwareFlashThreads){
            if (t.isFlashingInProgress() || t.isSuccessfulFinished()) return t;
            if (!t.isUnSuccessfulFinished()) thread = t;
        }
        return thread;
    }

    /**
     * When no ports are listed, the array is empty and startFlash starts no threads.
     */
    private SerialPort[] prepareSerialPortsMassive(){
        String[] usingPorts = SerialPortList.getPortNames();
        SerialPort[] serialPorts = new SerialPort[usingPorts.length];
        for (int i = 0; i < usingPorts.length; i++){
            serialPorts[i] = new SerialPort(usingPorts[i]);
        }
        return serialPorts;
    }
}
