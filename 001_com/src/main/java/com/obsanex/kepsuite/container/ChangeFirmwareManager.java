/*
 * Runs the firmware-change dialog for a device series and then brings the rest of the application
 * in line with the result. restoreFirmware first checks the connected devices, so that at most one
 * device of the given series is present, and takes that device's port from the pool.
 * updateFirmware uses a port the caller already holds. Both go through showFirmwarePane, which
 * stores the dialog and its outcome in static fields that the callers read right after it returns,
 * so those fields describe only the most recent run. setConnectedDevicesController must be called
 * before either entry point, since both use that controller.
 */
package com.obsanex.kepsuite.container;

import com.obsanex.kepsuite.app_ui.common.notifications.NotificationsFactory;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.app_ui.scene.connected_devices.ConnectedDevicesController;
import com.obsanex.kepsuite.container.change_firmware_api.ChangeFirmwareUI;
import com.obsanex.kepsuite.devices.UIFactory;
import com.obsanex.kepsuite.low_level.connection_pool.SerialPortPool;
import com.obsanex.kepsuite.low_level.device_scanner.PortHandler;
import com.obsanex.kepsuite.low_level.port_scanner.Port;

import kep.jssc.SerialPort;

public class ChangeFirmwareManager {

    private static ConnectedDevicesController connectedDevicesController;
    /**
     * Shared by all calls; restoreFirmware and updateFirmware read these only after
     * showFirmwarePane has set them for the current run.
     */
    private static boolean changeFirmwareIsSuccess;
    private static String firmwareVersionAfterUpdating;
    private static ChangeFirmwareUI firmwareUI;

    public static void setConnectedDevicesController(ConnectedDevicesController connectedDevicesController) {
        ChangeFirmwareManager.connectedDevicesController = connectedDevicesController;
    }

    public static void restoreFirmware(String series, String availableFirmware) {
        SerialPort port = null;
        Port portVO = null;
        // More than one connected device is refused outright. With exactly one, its series must
        // match. With none, the dialog opens with a null port.
        if (connectedDevicesController.getConnectionDevicesCount() > 1){
            NotificationsFactory.showError(ResourceHandler.getStringResource("kepSuite.notification.DisconnectUnnecessaryDevices"));
            return;
        } else if (connectedDevicesController.getConnectionDevicesCount() == 1) {
            if (!connectedDevicesController.getModel().getConnectedDevices().get(0).getDevice().getSeries().equals(series)) {
                NotificationsFactory.showError(ResourceHandler.getStringResource("kepSuite.notification.DisconnectUnnecessaryDevices"));
                return;
            } else {
                portVO = connectedDevicesController.getModel().getConnectedDevices().get(0).getDevice().getPort();
            }
        }
        if (portVO != null){
            port = SerialPortPool.getPort(portVO);
        }

        showFirmwarePane(series, availableFirmware, port);
        if (!changeFirmwareIsSuccess) {
            return;
        }

        // A null port means no device was connected, so the port the dialog itself used is removed
        // from the old port list before the device list is refreshed.
        if (port == null){//if there are no devices in extension
            PortHandler.deletePortFromOldPortList(firmwareUI.getPort());
            connectedDevicesController.refreshDevices();
        } else {
            // With a device already connected, its device view is shown again instead of
            // refreshing the list.
            DeviceUIManager.activateUI(connectedDevicesController.getModel().getConnectedDevices().get(0).getDevice());
        }
    }

    public static void updateFirmware(String series, String availableFirmware, SerialPort port, String deviceSessionKey) {
        showFirmwarePane(series, availableFirmware, port);
        if (changeFirmwareIsSuccess) {
            connectedDevicesController.updateUI(deviceSessionKey, firmwareVersionAfterUpdating);
        }
    }


    private static void showFirmwarePane(String series, String availableFirmware, SerialPort port) {
        // A null UI from the factory counts as failure, so callers skip their follow-up steps.
        // firmwareUI is still overwritten with null, which destroyFirmwarePane allows for.
        firmwareUI = UIFactory.getChangeFirmwareUi(series, availableFirmware);
        if (firmwareUI == null){
            changeFirmwareIsSuccess = false;
            return;
        }
        firmwareUI.changeLocale();
        firmwareUI.setSerialPort(port);

        changeFirmwareIsSuccess = false;

        firmwareUI.showDialog();//blocks until the dialog is closed

        // Both results come from the UI object the factory built for this series and are read only
        // after the dialog has closed.
        changeFirmwareIsSuccess = firmwareUI.changingFirmwareWasFinishedWithSuccess();

        firmwareVersionAfterUpdating = firmwareUI.getFirmwareVersionAfterUpdating();
    }

    public static void destroyFirmwarePane() {
        if (firmwareUI != null){
            firmwareUI.destroy();
        }
    }
}
