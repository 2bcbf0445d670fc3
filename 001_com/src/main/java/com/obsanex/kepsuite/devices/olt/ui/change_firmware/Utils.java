/*
 * Serial helpers for the firmware pane. They read the connected device's firmware version over
 * Modbus RTU, compare major version numbers, and write a fixed list of standards to the device.
 * Each routine opens the port if it is not yet open and closes it again on the normal path only in
 * that case. Exceptions are caught and logged, so callers get null or false rather than a throw.
 */
package com.obsanex.kepsuite.devices.olt.ui.change_firmware;

import com.obsanex.kepsuite.devices.olt.adapter.api.OLTAPIImpl;
import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;
import com.obsanex.kepsuite.devices.olt.mock.standard.BasicStandards;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;
import com.obsanex.kepsuite.low_level.bus.modbus.ModbusRTUAdapter;
import com.obsanex.kepsuite.util.Converters;
import com.obsanex.kepsuite.util.JarVersionParser;
import com.obsanex.kepsuite.util.SignatureParser;

import java.util.LinkedList;

import kep.j2mod.net.SerialConnection;
import kep.jssc.SerialPort;

import org.apache.log4j.Logger;

/**
 * Util class.
 */
public class Utils {

    private static final Logger logger = Logger.getLogger(Utils.class.getName());

    /**
     * Return true if incoming version of the service firmware is compatible with the current olt firmware version.
     */
    public static boolean standardsAreCompatible(SerialPort serialPort, String newFirmwareVersion){
    	
    	// A null port counts as incompatible, which makes the controller show the caution label
    	// and later attempt the standards write.
    	if (serialPort == null) {
    		logger.debug("SerialPort == null");
    		return false;
    	}
    	
        // This may be null if the read fails, and versionsAreCompatible then returns false.
        String currentFirmwareVersion = getFirmwareVersion(serialPort);
        logger.debug("Old version: " + currentFirmwareVersion + ", new version " + newFirmwareVersion);

        return versionsAreCompatible(currentFirmwareVersion, newFirmwareVersion);
    }

    /**
     * Get FW version from the connected device.
     *
     * @return Firmware version
     */
    private static String getFirmwareVersion(SerialPort serialPort) {
        boolean closePortAfterReceive = false;
        String firmwareVersion = null;
        try {
            // If the port is not open, open it to read the device id (function 11)
            if (!serialPort.isOpened()) {
                serialPort.openPort();
                serialPort.setParams(115200, 8, 1, 0, 1000);
                // Remembers that the port was opened here, so it is closed again after the read.
                closePortAfterReceive = true;
                logger.debug("Open port for receiving 11-function " + serialPort.getPortName() + " with params: " + "115200, 8, 1, 0, 1000");
            }

            SerialConnection sc = new SerialConnection(serialPort);
            ModbusRTUAdapter bus = new ModbusRTUAdapter(sc);
            // Unit id 1 addresses the device, the same as in setStandards.
            bus.setId(1);
            String resp = bus.getDeviceId();
            logger.debug("Respond 11-function: " + resp);
            // Close the port again if it was opened here
            if (closePortAfterReceive) {
                serialPort.closePort();
                logger.debug("Serial port: " + serialPort.getPortName() + " was closed");
            }

            // Space characters are trimmed before SignatureParser extracts the firmware ID from
            // the response.
            resp = Converters.trimSpaceChars(resp);
            firmwareVersion = SignatureParser.getFirmwareID(resp);

        } catch (Exception ex) {
            logger.error("Exception while getFirmwareVersion, course : " + ex.getMessage());
        }

        return firmwareVersion;
    }

    /**Check versions.
     * Versions are compatible if their major versions are the same.
     */
    public static boolean versionsAreCompatible(String oldVersion, String newVersion){
        try {
            // The first character of each string is skipped before parsing. Only index 0 of the
            // parsed arrays is compared, so [2,3,1] and [2,5,0] count as compatible while [3,0]
            // and [2,9] do not.
            int[] oldV = JarVersionParser.convertVersionToIntegerArray(oldVersion.substring(1));
            int[] newV = JarVersionParser.convertVersionToIntegerArray((newVersion.substring(1)));
        
            // major versions must be the same
            if (oldV[0] != newV[0])
            	return false;

            return true;
        }
        catch (Exception e){
            // A null version, a string too short for substring, or a parse failure all end here as
            // incompatible.
            return false;
        }
    }

    /**
     * Builds an OLTAPIImpl over a Modbus bus with unit id 1 and writes ten standards:
     * BasicStandards.getStandard2 first, then nine empty ones. It returns true only when all ten
     * are reported written.
     */
    public static boolean setStandards(SerialPort serialPort){
    	boolean closePortAfterReceive = false;
        try {
            // A null port skips opening, and any failure after that is caught and returned as
            // false.
            if (serialPort != null && !serialPort.isOpened()) {
                serialPort.openPort();
                serialPort.setParams(115200, 8, 1, 0, 1000);
                closePortAfterReceive = true;
                logger.debug("Open port for receiving 11-function " + serialPort.getPortName() + " with params: " + "115200, 8, 1, 0, 1000");
            }
            SerialConnection sc = new SerialConnection(serialPort);
            ConnectionBusAPI connectionBusAPI = new ModbusRTUAdapter(sc);
            connectionBusAPI.setId(1);
            OLTAPIImpl oltapi = new OLTAPIImpl(true);
            oltapi.setBus(connectionBusAPI);

            LinkedList<Standard> standards = new LinkedList<>();
            standards.add(BasicStandards.getStandard2());
            standards.add(Standard.getEmpty());
            standards.add(Standard.getEmpty());
            standards.add(Standard.getEmpty());
            standards.add(Standard.getEmpty());
            standards.add(Standard.getEmpty());
            standards.add(Standard.getEmpty());
            standards.add(Standard.getEmpty());
            standards.add(Standard.getEmpty());
            standards.add(Standard.getEmpty());

            int writtenStandards = oltapi.setStandards(standards);

            if (closePortAfterReceive){
                serialPort.closePort();
            }
            // The written count must equal the list size of 10 for a true result.
            return writtenStandards == standards.size();
        }
        catch (Exception ex) {
            logger.error("Exception while setting standards, course : " + ex.getMessage());
            return false;
        }
    }
}
