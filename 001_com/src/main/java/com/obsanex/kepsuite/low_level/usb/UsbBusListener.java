/*
 * Listens for USB attach and detach events. When the count of non-hub devices has changed since
 * the last event, it logs the bus tree, stores the new count and asks the connected-device
 * observers to refresh.
 */
package com.obsanex.kepsuite.low_level.usb;

import com.obsanex.kepsuite.app_ui.common.observers.RefreshConnectedDevicesObservers;

import javax.usb.UsbDevice;
import javax.usb.UsbException;
import javax.usb.event.UsbServicesEvent;
import javax.usb.event.UsbServicesListener;

import org.apache.log4j.Logger;

public class UsbBusListener implements UsbServicesListener {
    private final static Logger logger = Logger.getLogger(UsbBusListener.class.getName());
    /**
     * Static, so it is shared by every listener instance; because it starts at 0, the first event
     * with any device present triggers a refresh.
     */
    private static int oldAttachedDevices = 0;

    @Override
    public void usbDeviceAttached(UsbServicesEvent event) {
        UsbDevice device = event.getUsbDevice();
        logger.debug("Added to the bus: " + device);
        try {
            int attachedDevices = UsbBusHelper.attachedUsbDevices();
            // Attaching or removing a bare hub leaves the count unchanged, so no refresh follows.
            if (oldAttachedDevices != attachedDevices) {
                UsbBusHelper.printBusState();
                oldAttachedDevices = attachedDevices;
                try {
                    // The attach path waits 500 ms before refreshing, while the detach path
                    // refreshes at once.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                RefreshConnectedDevicesObservers.execute();
            }

        } catch (UsbException e) {
            logger.error("Exception while hearing connect events.");
        }
    }

    @Override
    public void usbDeviceDetached(UsbServicesEvent event) {
        UsbDevice device = event.getUsbDevice();
        logger.debug("Removed from the bus: " + device);
        try {
            int attachedDevices = UsbBusHelper.attachedUsbDevices();
            if (oldAttachedDevices != attachedDevices) {
                UsbBusHelper.printBusState();
                oldAttachedDevices = attachedDevices;
                RefreshConnectedDevicesObservers.execute();
            }
        } catch (UsbException e) {
            logger.error("Exception while hearing disconnect events.");
        }
    }
}
