/*
 * Keeps the observable list behind the connected-devices table in step with the latest scan from
 * ConnectedDeviceManager. Each refresh scans on the calling thread. Then, on the JavaFX thread, it
 * adds devices on ports not yet listed, marks listed devices as connected or not, and removes
 * those not found, showing notifications. Devices are matched by port during a refresh and by
 * session key when closing or renewing service data.
 */
package com.obsanex.kepsuite.app_ui.scene.connected_devices;

import com.obsanex.kepsuite.app_ui.common.notifications.NotificationsFactory;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.container.DeviceUIManager;
import com.obsanex.kepsuite.low_level.device_scanner.ConnectedDeviceManager;
import com.obsanex.kepsuite.low_level.device_scanner.MetaDataHandler;
import com.obsanex.kepsuite.low_level.device_scanner.SessionKeyGenerator;

import java.util.LinkedList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Button;

public class ConnectedDevicesModel {

    private ObservableList<DeviceTO> connectedDevices = FXCollections.observableArrayList();
    private LinkedList<RegularMeasuringDeviceTO> recentlyConnectedDevices;
    private ConnectedDeviceManager connectedDeviceManager;
    /**
     * False until the first refresh completes, so devices found at startup are added without a
     * connect notification.
     */
    private boolean wasInit = false;

    public ConnectedDevicesModel() {
        this.connectedDeviceManager = new ConnectedDeviceManager();
    }

    public ObservableList<DeviceTO> getConnectedDevices() {
        return connectedDevices;
    }

    public void refreshDevices() throws InterruptedException, ExecutionException {
        recentlyConnectedDevices = connectedDeviceManager.getConnectedDevices();
        // The list is edited on the JavaFX thread because the table observes it. The steps must
        // keep this order, since the delete step reads the connected flag that the second step
        // sets.
        FutureTask<Void> task = new FutureTask<>(() -> {
            findAndShowNewConnectedDevices();
            findDisconnectedDevices();
            deleteDisconnectedDevices();
        }, null);
        Platform.runLater(task);
        // Waits for the task and rethrows any failure as ExecutionException, so a refresh returns
        // only once the list matches the scan.
        task.get();
        wasInit = true;
    }

    private void findAndShowNewConnectedDevices() {
        for (RegularMeasuringDeviceTO deviceInExt : recentlyConnectedDevices) {
            boolean deviceIsNew = true;
            for (DeviceTO deviceInLocal : connectedDevices) {
                // The port is the identity: a scanned device on a port that is already listed is
                // not added again.
                if (deviceInLocal.getDevice().getPort().equals(deviceInExt.getPort())) {
                    deviceIsNew = false;
                }
            }
            if (deviceIsNew) {
                // Each new entry gets a fresh session key, which close and renewServiceData use to
                // find it.
                deviceInExt.setSessionKey(SessionKeyGenerator.getKey());
                DeviceTO measuringDeviceUI = new DeviceTO();
                measuringDeviceUI.setDevice(deviceInExt);
                measuringDeviceUI.setSeriesView(SeriesViewFactory.getSeriesView(measuringDeviceUI.getDevice().getSeries()));
                connectedDevices.add(measuringDeviceUI);
                if (wasInit) {
                    NotificationsFactory.showSuccess(measuringDeviceUI.getDevice().getModel() + "\n" +
                            ResourceHandler.getStringResource("deviceCommon.notification.deviceWasConnected"));
                }
            }
        }
    }

    private void findDisconnectedDevices() {
        for (DeviceTO deviceInLocal : connectedDevices) {
            boolean isConnected = false;
            for (RegularMeasuringDeviceTO deviceInExt : recentlyConnectedDevices) {
                if (deviceInLocal.getDevice().getPort().equals(deviceInExt.getPort())) {
                    isConnected = true;
                    // Every listed device found on a port, including ones just added, is marked
                    // connected and loses any close button.
                    deviceInLocal.getDevice().setConnected(true);
                    deviceInLocal.setClose(null);
                    break;
                }
            }
            // A device missing from the scan is marked disconnected and given a close button that
            // closes it by session key; checking for an existing button avoids making a second
            // one.
            if (!isConnected && deviceInLocal.getClose() == null) {
                Button closeButton = new CloseButton();
                closeButton.setOnAction(event -> close(deviceInLocal.getDevice().getSessionKey()));
                deviceInLocal.getDevice().setConnected(false);
                deviceInLocal.setClose(closeButton);
            }
        }
    }

    private void deleteDisconnectedDevices() {
        // Entries are collected first because close removes them from the list being iterated.
        LinkedList<DeviceTO> deletedDevices = new LinkedList<>();
        for (DeviceTO device : connectedDevices) {
            if (!device.getDevice().isConnected()) {
                deletedDevices.add(device);
            }
        }
        for (DeviceTO device : deletedDevices) {
            close(device.getDevice().getSessionKey());
            NotificationsFactory.showSuccess(device.getDevice().getModel() + "\n" +
                    ResourceHandler.getStringResource("deviceCommon.notification.deviceWasDisconnected"));
        }
    }

    public void renewServiceData(RegularMeasuringDeviceTO regularMeasuringDeviceTO) {
        for (DeviceTO device : connectedDevices) {
            // Fields that are null in the update keep their old values; the left-pane name is
            // rebuilt either way.
            if (device.getDevice().getSessionKey().equals(regularMeasuringDeviceTO.getSessionKey())) {
                if (regularMeasuringDeviceTO.getModel() != null) {
                    device.getDevice().setModel(regularMeasuringDeviceTO.getModel());
                }
                if (regularMeasuringDeviceTO.getNickname() != null) {
                    device.getDevice().setNickname(regularMeasuringDeviceTO.getNickname());
                }
                MetaDataHandler.glueNameParamsToShowOnLeftPane(device.getDevice());
            }
        }
    }

    private void close(String sessionKey) {
        for (DeviceTO device : connectedDevices) {
            RegularMeasuringDeviceTO deletable = device.getDevice();
            if (deletable.getSessionKey().equals(sessionKey)) {
                DeviceUIManager.deleteUI(deletable);
                // Returning right after the removal keeps the for-each loop from advancing over
                // the changed list, so only the first match is closed.
                connectedDevices.remove(device);
                return;
            }
        }
    }

    public void changeLocale() {
        for (DeviceTO deviceInLocal : connectedDevices) {
            // Only unknown devices get a locale-dependent name here; the others keep theirs.
            if (deviceInLocal.getDevice().isUnknown()) {
                deviceInLocal.getDevice().setNameForLeftPane(ResourceHandler.getStringResource("deviceCommon.availableDevices.unknown"));
            }
        }
    }
}
