/*
 * Shows the model, full name, serial number and firmware version read from an LFG device on a
 * summary tab. A background Worker thread, started in the constructor, sleeps on a shared lock
 * until activate asks for a refresh or destroy asks it to stop. On a refresh it fetches service
 * data through the adapter given to setDeviceAdapter and hands the result to the JavaFX thread.
 * Two volatile flags carry these requests between the UI thread and the worker. An activate before
 * setDeviceAdapter ends in the error notification, because the worker's catch handles the failed
 * call on the unset adapter.
 */
package com.obsanex.kepsuite.devices.lfg.ui.summary_data;

import com.obsanex.kepsuite.app_ui.common.notifications.NotificationsFactory;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.container.main_api.AbstractTabController;
import com.obsanex.kepsuite.devices.lfg.adapter.Entity.ServiceData;
import com.obsanex.kepsuite.devices.lfg.adapter.api.LFGAPI;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import org.apache.log4j.Logger;

public class Controller extends AbstractTabController implements Initializable {
    private static final Logger logger = Logger.getLogger(Controller.class.getName());
    public Controller() {
        (new Worker("LFGSummaryPaneWorker")).start();
    }

    @FXML private Label modelFromDevice;
    @FXML private Label fullNameFromDevice;
    @FXML private Label serialNumberFromDevice;
    @FXML private Label firmwareVersion;
    @FXML private Label availableFirmware;
    @FXML private Label mainLbl;
    @FXML private Label modelLbl;
    @FXML private Label fullNameLbl;
    @FXML private Label serialNumberLbl;
    @FXML private Label firmwareLbl;

    /**
     * activate sets this flag and the worker clears it just before each fetch, so an activate that
     * arrives during a fetch causes one more fetch.
     */
    private volatile boolean updateDataFromDeviceTask;
    /**
     * Once this is true the worker leaves its loop and the thread ends, and nothing sets it back.
     */
    private volatile boolean destroyWorker;
    /**
     * The worker waits on this monitor, and activate and destroy notify it after setting their
     * flag.
     */
    private final Object lock = new Object();
    private LFGAPI lfgAPI;

    private String availableFirmwareVersion;


    @Override
    public void initialize(URL location, ResourceBundle resources) {
        logger.debug("SessionKey " + getSessionKey() + ". initialize in service data controller");
        // The labels get their localized text here once, and again on each later changeLocale
        // call.
        changeLocale();
    }

    @Override
    public void changeLocale() {
        mainLbl.setText(ResourceHandler.getStringResource("deviceCommon.summaryPane.main"));
        modelLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.model"));
        fullNameLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.fullName"));
        serialNumberLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.serialNumber"));
        firmwareLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.firmware"));
    }

    @Override
    public void setDeviceAdapter(Object deviceAdapter) {
        logger.debug("SessionKey " + getSessionKey() + ". LFGAPI is setted in service controller.");
        this.lfgAPI = (LFGAPI) deviceAdapter;
    }

    @Override
    public void setAvailableFirmwareVersion(String firmwareVersion) {
        availableFirmwareVersion = firmwareVersion;
    }

    @Override
    public void activate() {
        updateDataFromDeviceTask = true;
        synchronized (lock){
            // Wakes the worker if it is waiting. If it is busy, it sees the flag on its next pass.
            lock.notifyAll();
        }
    }

    @Override
    public void destroy() {
        logger.debug("SessionKey " + getSessionKey() + ". Destroy.");
        destroyWorker = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * The label updates run on the JavaFX thread through runLater. A null result counts as a
     * failed connection and leaves the labels unchanged.
     */
    private void updateDataFromDevice(ServiceData serviceData) {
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
                        // The loop guards against spurious wakeups, so the worker waits only while
                        // neither flag is set.
                        while (!destroyWorker && !updateDataFromDeviceTask) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        logger.error("Error while blocking thread.");
                    }
                }
                // This is checked outside the lock, so the fetch and the UI hand-off never hold
                // the monitor that activate and destroy need.
                if (updateDataFromDeviceTask) {
                    updateDataFromDeviceTask = false;
                    try {
                        updateDataFromDevice(lfgAPI.getServiceData());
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
