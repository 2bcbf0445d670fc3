/*
 * Inspects the USB tree through javax.usb: printBusState writes an indented dump of every device
 * below the root hub to the debug log, and attachedUsbDevices counts the attached devices that are
 * not hubs.
 */
package com.obsanex.kepsuite.low_level.usb;

import java.util.ArrayList;
import java.util.List;

import javax.usb.UsbDevice;
import javax.usb.UsbException;
import javax.usb.UsbHostManager;
import javax.usb.UsbHub;
import javax.usb.UsbServices;

import org.apache.log4j.Logger;

public class UsbBusHelper {
    private final static Logger logger = Logger.getLogger(UsbBusHelper.class.getName());
    /**
     * Created by printBusState and extended by dumpLog, so dumpLog must only run after
     * printBusState has created it.
     */
    private static StringBuilder logUsbState;

    public static void printBusState() {
        try {
            UsbServices services = UsbHostManager.getUsbServices();
            logUsbState = new StringBuilder().append("Usb bus consists of:");
            dumpLog(services.getRootUsbHub(), 0);
            logger.debug(logUsbState);
        } catch (UsbException e) {
            logger.error("Exception while printing info of usb bus state.");
        }
    }

    public static void dumpLog(UsbDevice device, int level) {
        // The header is already in the buffer, so the root device also starts on its own line.
        if (logUsbState.length() != 0)
            logUsbState.append("\n");
        for (int i = 0; i < level; i++) {
            logUsbState.append("  ");
        }
        logUsbState.append(device);
        if (device.isUsbHub()) {
            UsbHub hub = (UsbHub) device;
            for (Object aUsbDeviceList : hub.getAttachedUsbDevices()) {
                UsbDevice child = (UsbDevice) aUsbDeviceList;
                dumpLog(child, level + 1);
            }
        }
    }

    public static int attachedUsbDevices() throws UsbException {
        int sum = 0;
        UsbServices services = UsbHostManager.getUsbServices();
        List usbHubs = new ArrayList(services.getRootUsbHub().getAttachedUsbDevices());
        // The list grows while it is walked, giving a breadth-first pass: with one device and a
        // hub H holding two devices under the root, H adds both of its devices and the sum is 3.
        for (int i = 0; i < usbHubs.size(); i++) {
            UsbDevice usbHub = (UsbDevice) usbHubs.get(i);
            if (usbHub.isUsbHub())
                usbHubs.addAll(((UsbHub) usbHub).getAttachedUsbDevices());
            else
                sum += 1;
        }
        return sum;
    }
}
