/*
 * Shows a cell device's model, full name, serial number and firmware version on a summary tab, and
 * fetches them on a worker thread so the device call stays off the JavaFX thread. The constructor
 * starts the worker, which sleeps on a shared lock. activate() sets a request flag and wakes it;
 * the worker then reads service data through the CellAPI and passes the result to
 * Platform.runLater, which fills the labels. destroy() sets a stop flag and wakes the worker so
 * its loop ends.
 */
package com.obsanex.kepsuite.devices.cell.ui.summary_data;

import com.obsanex.kepsuite.app_ui.common.notifications.NotificationsFactory;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.container.main_api.AbstractTabController;
import com.obsanex.kepsuite.devices.cell.adapter.api.CellAPI;
import com.obsanex.kepsuite.devices.cell.adapter.entity.ServiceData;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import org.apache.log4j.Logger;

public class Controller extends AbstractTabController implements Initializable {

    /**
     * The worker starts before FXML injection and before any adapter is set, and it stays blocked
     * until activate() or destroy() signals the lock.
     */
    public Controller() {
        Worker worker = new Worker("CellSummaryPaneWorker");
        worker.start();
    }
    private static final Logger logger = Logger.getLogger(com.obsanex.kepsuite.devices.cell.ui.summary_data.Controller.class.getName());

    private String availableFirmwareVersion;

    @FXML
    private Label modelFromDevice;

    @FXML
    private Label fullNameFromDevice;

    @FXML
    private Label serialNumberFromDevice;

    @FXML
    private Label firmwareVersion;

    @FXML
    private Label availableFirmware;

    @FXML
    private Label mainLb;

    @FXML
    private Label modelLb;

    @FXML
    private Label fullNameLb;

    @FXML
    private Label serialNumberLb;

    @FXML
    private Label firmwareLb;

    /**
     * These are volatile because caller threads write them outside the lock. The request flag
     * holds at most one pending refresh, so several activate() calls made before the worker runs
     * yield a single fetch.
     */
    private volatile boolean updateDataFromDeviceTask;
    private volatile boolean destroyWorker;

    private final Object lock = new Object();

    private CellAPI cellAPI;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        logger.debug("SessionKey " + getSessionKey() + ". initialize in service data controller");
        changeLocale();
    }

    @Override
    public void changeLocale() {
        mainLb.setText(ResourceHandler.getStringResource("deviceCommon.summaryPane.main"));
        modelLb.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.model"));
        fullNameLb.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.fullName"));
        serialNumberLb.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.serialNumber"));
        firmwareLb.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.firmware"));
    }

    @Override
    public void setDeviceAdapter(Object deviceAPI) {
        logger.debug("SessionKey " + getSessionKey() + ". " + "CellAPI is setted in service controller.");
        this.cellAPI = (CellAPI) deviceAPI;
    }

    @Override
    public void setAvailableFirmwareVersion(String availableFirmwareVersion) {
        this.availableFirmwareVersion = availableFirmwareVersion;
    }

    /**
     * The flag is set before the lock is taken, and the worker tests it while holding the lock, so
     * a wakeup cannot be lost.
     */
    @Override
    public void activate() {
        updateDataFromDeviceTask = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * If a refresh is still pending when this runs, the worker carries it out once before it sees
     * the stop flag and ends.
     */
    @Override
    public void destroy() {
        logger.debug("SessionKey " + getSessionKey() + ". " + "Destroy.");
        destroyWorker = true;

        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /*
     * Refresh data from device
     */
    private void updateDataFromDevice(ServiceData serviceData) {
        // A null result shows the connection-failure notification and leaves the labels unchanged.
        Platform.runLater(() -> {
            if (serviceData == null) {
                NotificationsFactory.showError(ResourceHandler.getStringResource("deviceCommon.notification.connectionIsFail"));
                return;
            }

            modelFromDevice.setText(serviceData.getModel());
            fullNameFromDevice.setText(serviceData.getFullName());
            serialNumberFromDevice.setText(serviceData.getSerialNumber());
            firmwareVersion.setText(serviceData.getFirmwareVersion());
        });
    }

    private class Worker extends Thread {
        public Worker(String name) {
            super(name);
        }

        @Override
        public void run() {
            while (!destroyWorker) {

                synchronized (lock) {
                    try {
                        while (!destroyWorker && !updateDataFromDeviceTask) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        // After logging, the worker fetches only if the request flag is set;
                        // otherwise the outer loop waits again unless destroy() has run.
                        logger.error("Error while blocking thread.");
                    }
                }

                if (Controller.this.updateDataFromDeviceTask) {
                    // The flag is cleared before the device call, so an activate() that arrives
                    // during the fetch triggers another fetch on the next pass.
                    Controller.this.updateDataFromDeviceTask = false;
                    try {
                        // setDeviceAdapter must have run before this point. A missing adapter, or
                        // any exception from the call, ends in the catch below, which shows the
                        // connection-failure notification; the worker then keeps looping.
                        ServiceData serviceData = cellAPI.getServiceData();
                        updateDataFromDevice(serviceData);
                    } catch (Exception e) {
                        NotificationsFactory.showError(ResourceHandler.getStringResource("deviceCommon.notification.connectionIsFail"));
                        logger.error("Error while getting data from device.");
                    }
                }
            }
            logger.debug("Worker thread on summary pane was stopped.");
        }
    }
}
