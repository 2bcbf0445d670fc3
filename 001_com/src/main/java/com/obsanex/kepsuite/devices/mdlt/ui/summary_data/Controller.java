/*
 * Shows a device's full name, firmware version and serial number in a JavaFX tab, plus a
 * connection indicator, and refreshes them on a background thread when the user asks. The
 * constructor starts a Worker that blocks on lock until getServiceData raises updateServiceData or
 * destroy raises destroy. When woken for a request, the worker fetches the device through
 * deviceApi and posts every UI change to the FX thread with Platform.runLater. setDeviceAdapter
 * and setLocalInteractionObject must run before the first button press, because both fields are
 * dereferenced without null checks.
 */
package com.obsanex.kepsuite.devices.mdlt.ui.summary_data;

import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.container.main_api.AbstractTabController;
import com.obsanex.kepsuite.devices.mdlt.adapter.api.MDLTAPI;
import com.obsanex.kepsuite.devices.mdlt.adapter.entity.MDLT;
import com.obsanex.kepsuite.devices.mdlt.ui.common.LocalInteractionObject;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Rectangle;

import org.apache.log4j.Logger;

public class Controller extends AbstractTabController implements Initializable {

    /**
     * The worker starts during construction, before FXML injection and before the adapter is set.
     * It does not touch deviceApi or any FXML field until updateServiceData becomes true.
     */
    public Controller() {
        new Worker("MDLTSummaryPaneWorker").start();
    }

    private static final Logger logger = Logger.getLogger(Controller.class.getName());

    private MDLTAPI deviceApi;

    @FXML
    private Rectangle connStation;
    @FXML
    private Label fullName;
    @FXML
    private Label model;
    @FXML
    private Label versionFW;
    @FXML
    private Label serialNumber;
    @FXML
    private Label deviceStation;
    @FXML
    private Label requestStatusLbl;
    @FXML
    private Label fullNameLbl;
    @FXML
    private Label modelLbl;
    @FXML
    private Label firmWareLbl;
    @FXML
    private Label serialNumberLbl;
    @FXML
    private Button serviceDataBtn;

    /**
     * Set on the FX thread and read and cleared by the worker; volatile makes the write visible to
     * the worker's check outside the lock.
     */
    private volatile boolean updateServiceData;
    private final Object lock = new Object();
    /**
     * Once true, it is never reset, and both the worker's wait loop and its outer loop exit.
     */
    private volatile boolean destroy;
    /**
     * Only the worker thread touches this counter, and it appears only in a debug log.
     */
    private int reqCount;
    private LocalInteractionObject localInteractionObject;

    @Override
    public void initialize(URL location, ResourceBundle resources) {

        logger.debug("SessionKey " + this.getSessionKey() + ". initialize in service pane controller");

        changeLocale();
    }

    @Override
    public void changeLocale() {

        requestStatusLbl.setText(ResourceHandler.getStringResource("MDLT.requestStatus"));
        fullNameLbl.setText(ResourceHandler.getStringResource("key.f_fullName"));
        modelLbl.setText(ResourceHandler.getStringResource("key.f_model"));
        firmWareLbl.setText(ResourceHandler.getStringResource("OLT.reportTab.firmWare"));
        serialNumberLbl.setText(ResourceHandler.getStringResource("key.f_serialNumber"));
        serviceDataBtn.setText(ResourceHandler.getStringResource("key.f_updateData"));
    }

    @Override
    public void setDeviceAdapter(Object deviceAdapter) {

        logger.debug("SessionKey " + this.getSessionKey() + ". MDLTAPI is setted in service pane controller.");

        deviceApi = (MDLTAPI) deviceAdapter;
    }

    @Override
    public void setLocalInteractionObject(Object interactionObject) {
        localInteractionObject = (LocalInteractionObject) interactionObject;
    }

    @Override
    public void activate() {

        logger.debug("SessionKey " + this.getSessionKey() + ". Activate.");
    }

    @Override
    public void destroy() {

        logger.debug("SessionKey " + this.getSessionKey() + ". Destroy.");
        // The flag is set before notifyAll so a woken worker sees it and leaves; without the
        // notify, a worker parked in wait would stay blocked.
        destroy = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @FXML
    public void getServiceData() {

        // Refreshes the busy label first, so the busy message appears even when the request below
        // is refused.
        deviceIsBusy();

        if (localInteractionObject.isDeviceIsBusyForCalculationTg()) {
            return;
        }

        // A boolean rather than a counter, so several presses before the worker wakes collapse
        // into a single fetch.
        if (!updateServiceData) {
            updateServiceData = true;
        }

        synchronized (lock) {
            lock.notifyAll();
        }
    }

    private class Worker extends Thread {

        public Worker(String name) {

            super(name);
        }

        @Override
        public void run() {

            while (!destroy) {

                logger.debug("Current request count: " + (reqCount++));

                synchronized (lock) {
                    try {
                        // Rechecking the flags in a loop covers spurious wakeups and a notify sent
                        // before the worker reached wait; if the flag is already set, the worker
                        // does not wait at all.
                        while (!destroy && !updateServiceData) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        // After an interrupt the outer loop rechecks destroy and, if still
                        // running, waits again.
                        logger.error("Interrupted exception in wait block");
                    }
                }

                if (updateServiceData) {
                    // Cleared before the fetch, so a press made during a slow fetch schedules
                    // another pass.
                    updateServiceData = false;
                    try {
                        // The fail colour is painted first and replaced only if the fetch returns
                        // without throwing, so after any exception the rectangle keeps the fail
                        // colour.
                        setFailColorToRectangle();
                        updateServiceData(deviceApi.getDevice());
                        setSuccessColorToRectangle();
                    } catch (Exception e) {
                        logger.error("Error while connect to device");
                    }
                }
            }
        }
    }

    private void deviceIsBusy() {

        // The busy flag is read when the FX thread runs this lambda, not when deviceIsBusy is
        // called.
        Platform.runLater(() -> {
            if (localInteractionObject.isDeviceIsBusyForCalculationTg()) {
                deviceStation.setText("Device is calculating Tg");
            } else {
                deviceStation.setText("");
            }
        });
    }

    private void updateServiceData(MDLT mdlt) {

        // Called from the worker, so label writes are deferred to the FX thread. String.valueOf
        // renders a null field as "null", and the model label is fixed text regardless of the
        // device data.
        Platform.runLater(() -> {
            fullName.setText(String.valueOf(mdlt.getFullName()));
            model.setText("MDLT");
            versionFW.setText(String.valueOf(mdlt.getVersionFW()));
            serialNumber.setText(String.valueOf(mdlt.getSerialNumber()));
        });
    }

    private void setSuccessColorToRectangle() {

        Platform.runLater(() -> connStation.setFill(Paint.valueOf("0x32cd32ff")));
    }

    private void setFailColorToRectangle() {

        Platform.runLater(() -> connStation.setFill(Paint.valueOf("0xff0000ff")));
    }
}
