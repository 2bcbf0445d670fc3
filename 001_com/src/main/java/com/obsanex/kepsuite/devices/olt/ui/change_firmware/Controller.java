/*
 * Drives the OLT firmware-change pane. UI calls such as start, cancel, destroy and setSerialPort
 * set volatile flags and wake a single background Worker thread through the shared lock, and the
 * worker does the slow serial and flashing work off the JavaFX thread. When a port arrives, the
 * worker checks whether the device's current firmware is compatible with the built-in one. When an
 * update starts, it polls FirmwareFlashAPI until flashing begins and ends, and on success it runs
 * a preparation period in which it retries writing standards if they were incompatible. Widget
 * changes from the worker go through Platform.runLater, and setStage must be called before an
 * update runs or the pane is closed.
 */
package com.obsanex.kepsuite.devices.olt.ui.change_firmware;

import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.container.change_firmware_api.AbstractChangeFirmwareController;
import com.obsanex.kepsuite.devices.olt.firmware.FirmwareFlashAPI;
import com.obsanex.kepsuite.devices.olt.firmware.FirmwareFlashManager;
import com.obsanex.kepsuite.low_level.port_scanner.Port;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.ProgressIndicator;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import kep.jssc.SerialPort;

import org.apache.log4j.Logger;

/**
 * UI implementation.
 *
 */
public class Controller extends AbstractChangeFirmwareController implements Initializable {

    private static final Logger logger = Logger.getLogger(Controller.class.getName());

    /**
     * The flash engine: start hands it the file and port and starts it, and the worker then only
     * polls its status.
     */
    private FirmwareFlashAPI firmwareFlashAPI = new FirmwareFlashManager();

    @FXML
    private ProgressIndicator progressIndicator;

    @FXML
    private ProgressBar flashingProgressBar;

    @FXML
    private Label message;
    
    @FXML
    private Button updateButton;
    
    @FXML
    private Button closeButton;

    @FXML
    private Label attentionHeaderLbl;
    
    @FXML
    private Label attentionText1Lbl;
    
    @FXML
    private Label attentionText2Lbl;
    
    @FXML
    private Label attentionText3Lbl;

    /**
     * The monitor the worker waits on; each flag change meant to wake the worker is followed by
     * notifyAll on it.
     */
    private final Object lock = new Object();

    /**
     * These flags are volatile because the JavaFX thread sets them and the worker reads them,
     * partly outside the lock.
     */
    private volatile boolean changeFirmwareIsSuccess;
    private volatile boolean updatingIsRun;
    private volatile boolean destroyWorker;
    /**
     * Stays false when there is no port or the version read fails, which makes the post-flash
     * phase try to write standards.
     */
    private volatile boolean standardsAreCompatible;
    /**
     * A one-shot signal that the worker clears after running checkCompatibility.
     */
    private volatile boolean portIsSet;

    private SerialPort serialPort;
    private Stage stage;
    private String pathToServiceFirmware;

    public Controller() {
        // The worker starts before FXML injection but only waits until a flag is set, so it
        // touches no widgets before setSerialPort or start.
        new Worker("OLTUpdateFirmwarePaneWorker").start();
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
    	// initialize runs after the @FXML fields are injected, so the labels and buttons exist
    	// here.
    	changeLocale();
    }

    @Override
    public void setServiceFirmware(String path) {
        this.pathToServiceFirmware = path;
    }

    @Override
    public boolean changingFirmwareWasFinishedWithSuccess() {
        return changeFirmwareIsSuccess;
    }

    @Override
    public void setStage(Stage stage) {
        this.stage = stage;
        // Routes a window close to cancel, so closing the window also stops the worker.
        this.unBlockClosing();
    }

    @Override
    public void destroy() {
        // The flag is set before notifyAll so that the woken worker leaves its outer loop.
        destroyWorker = true;
        firmwareFlashAPI.stopFlash();
        // Queued with runLater so the stage is closed on the JavaFX thread whichever thread calls
        // destroy.
        Platform.runLater(()-> {
            stage.close();
        });
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    private void blockClosing(){
        stage.setOnCloseRequest((WindowEvent event) -> {
            // Consuming the event makes the window ignore close requests while flashing.
            event.consume();
        });
    }

    private void unBlockClosing(){
        stage.setOnCloseRequest((WindowEvent event) -> {
            cancel();
        });
    }
    
    /**
     * Pushing on button 'update'
     */
    @FXML
    public void start(){
    	// Ignores a second press while the worker is still handling a run.
    	if (updatingIsRun)
    		return;
    	
        firmwareFlashAPI.setFirmwareFile(pathToServiceFirmware);  // binary
        // If the file fails the check, only a message is shown and the worker is not woken.
        if (!firmwareFlashAPI.firmwareIsCorrect()) {
            updateMessage(ResourceHandler.getStringResource("olt.updateFirmware.Fetching"));
            return;
        }
        firmwareFlashAPI.setSerialPort(serialPort);
        firmwareFlashAPI.startFlash();

        synchronized (lock) {
            // Set after startFlash, so the worker sees a flash that has already been started when
            // it wakes.
            updatingIsRun = true;
            lock.notifyAll();
        }
    }

    /**
     * Pushing on button 'close'.
     */
    @FXML
    public void cancel() {
        destroyWorker = true;
        firmwareFlashAPI.stopFlash();
        // Closed directly because cancel runs as a button handler or as the close-request handler,
        // both on the JavaFX thread.
        stage.close();
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void setSerialPort(SerialPort serialPort) {
        this.serialPort = serialPort;
        // Set before notifyAll so the waiting worker runs checkCompatibility on the new port.
        portIsSet = true;

        synchronized (lock) {
            lock.notifyAll();
        }
    }

    private class Worker extends Thread{
        public Worker(String name) {
            super(name);
        }

        /**
         * Poll interval in milliseconds for the status loops.
         */
        final int UPDATE_TIMEOUT = 10;

        @Override
        public void run() {
            while (!destroyWorker) {
                synchronized (lock) {
                    try {
                        // The loop re-checks the flags after each wake-up and waits again until
                        // there is a port, an update or a destroy request.
                        while (!destroyWorker && !portIsSet && !updatingIsRun) {
                            lock.wait();
                        }

                        // This runs while holding the lock, so start and setSerialPort block at
                        // their synchronized blocks until the serial read finishes.
                        if (portIsSet) {
                            checkCompatibility();
                            portIsSet = false;
                        }

                        // Without an update, control returns to the outer loop, which re-checks
                        // destroyWorker.
                        if (!updatingIsRun)
                            continue;
                    } catch (InterruptedException e) {
                        logger.error("Error while blocking thread.");
                    }
                }

                if (updatingIsRun) {
                    initLabels();
                    Platform.runLater(() -> {
                        progressIndicator.setVisible(true);
                        updateButton.setVisible(false);
                    });
                    
					// Phase 1 waits for flashing to begin, polling every 10 ms. It leaves early
					// once the API reports an unsuccessful finish.
					while (!firmwareFlashAPI.isFlashingInProgress()) {
						updateMessage(ResourceHandler.getStringResource("olt.updateFirmware.eventStart"));
						if (!firmwareFlashAPI.isUnSuccessfulFinished()) {
							try {
								Thread.sleep(UPDATE_TIMEOUT);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else {
							updateMessage(ResourceHandler.getStringResource("olt.updateFirmware.errorLoading"));
		                    Platform.runLater(() -> progressIndicator.setVisible(false));
		                    break;
						}
					}

					// Phase 2: the close button is disabled and window closing is blocked while
					// flashing runs.
					Platform.runLater(() -> closeButton.setDisable(true));
	                blockClosing();
					while (firmwareFlashAPI.isFlashingInProgress()) {
						updateMessage(ResourceHandler.getStringResource("olt.updateFirmware.eventUpdating"));
						changeFirmwareIsSuccess = false;
	                    // The API reports progress in percent, so 45 becomes 0.45 on the bar.
	                    updateProgressBar(firmwareFlashAPI.getFlashingProgress() / 100.0);
						if (firmwareFlashAPI.isFlashingInProgress()) {
							try {
								Thread.sleep(UPDATE_TIMEOUT);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} 
					}

					// Phase 3 has a 12000 ms budget. If the standards are compatible, it sleeps
					// 100 ms per step, filling the bar over 121 steps, from i = 0 to 12000. If
					// they are not, each setStandards attempt adds 2000 without sleeping, so at
					// most 7 attempts run, and a successful write jumps the bar to 1.
					if (firmwareFlashAPI.isSuccessfulFinished()) {
	                    updateProgressBar(firmwareFlashAPI.getFlashingProgress() / 100.0);
	                    try {
	                    	final int TIME_OUT_FOR_FIRMWARE_LOADING = 12000;
	                        final int STEP_FOR_UPDATING = 100;
	                        updateMessage(ResourceHandler.getStringResource("olt.updateFirmware.preparingDevice"));
	                        for (int i = 0; i <= TIME_OUT_FOR_FIRMWARE_LOADING;) {
	                            double progress = ((double) i) / ((double) TIME_OUT_FOR_FIRMWARE_LOADING);
	                            updateProgressBar(progress);
	                            if (!standardsAreCompatible) {
	                                if (Utils.setStandards(firmwareFlashAPI.geSerialPort())) {
	                                    updateProgressBar(1);
	                                    break;
	                                }
	                                i += STEP_FOR_UPDATING * 20;
	                            }
	                            else {
	                                Thread.sleep(STEP_FOR_UPDATING);
	                                i+=STEP_FOR_UPDATING;
	                            }
	                        }
	                    } catch (InterruptedException e) {
	                        e.printStackTrace();
	                    }
	                    // However the loop ends, the run is reported as successful.
	                    updateMessage(ResourceHandler.getStringResource("olt.updateFirmware.success"));
	                    changeFirmwareIsSuccess = true;
					} else {
	                    // This branch runs whenever the API does not report a successful finish,
	                    // including after phase 1 gave up.
	                    updateMessage(ResourceHandler.getStringResource("olt.updateFirmware.errorLoading"));
	                    changeFirmwareIsSuccess = false;
	                }
					Platform.runLater(() -> closeButton.setDisable(false));

                    // Closing the window is allowed again.
                    unBlockClosing();
					Platform.runLater(() -> progressIndicator.setVisible(false));
					updatingIsRun = false;
					// The update button stays hidden after a run, so the pane offers only one
					// update.
					Platform.runLater(() -> updateButton.setVisible(false));
                }
            }
            // Reached once cancel or destroy has set destroyWorker and the worker is back at the
            // top of the outer loop.
            logger.debug("Worker thread on updating firmware pane was stopped.");
        }
    }

    private void updateProgressBar(double value){
        // These helpers queue onto the JavaFX thread so the worker can call them directly.
        Platform.runLater(() -> flashingProgressBar.setProgress(value));
    }

    private void updateMessage(String message){
        Platform.runLater(() -> this.message.setText(message));
    }

    private void initLabels(){
        Platform.runLater(() -> {
            // Clears the bar and message left from any earlier run.
            flashingProgressBar.setProgress(0);
            this.message.setText("");
        });
    }

    @Override
    public Port getPort() {
        return firmwareFlashAPI.getPort();
    }
    
    /**
     * Checking if current firmware and built in firmware are compatible.
     */
    public void checkCompatibility() {
        // Called from the worker, this does the serial I/O while the lock is held.
        standardsAreCompatible = Utils.standardsAreCompatible(serialPort, FirmwareFlashManager.getBuildInFirmwareVersion());
        if (!standardsAreCompatible){
            viewStandardsWillBeRemovedCautionLbl();
        }
    }

    /**
     * View caution that standards will be removed.
     */
    public void viewStandardsWillBeRemovedCautionLbl(){
        Platform.runLater(() -> {
            this.attentionText3Lbl.setVisible(true);
            // Setting managed as well as visible lets the label take up layout space.
            this.attentionText3Lbl.setManaged((true));
        });
    }

	@Override
	public void changeLocale() {
		// These widgets are set directly, so this must run on the JavaFX thread.
		attentionHeaderLbl.setText(ResourceHandler.getStringResource("olt.updateFirmware.label.attentionHeader"));
		attentionText1Lbl.setText(ResourceHandler.getStringResource("olt.updateFirmware.label.attentionText1"));
		attentionText2Lbl.setText(ResourceHandler.getStringResource("olt.updateFirmware.label.attentionText2"));
		attentionText3Lbl.setText(ResourceHandler.getStringResource("olt.updateFirmware.label.attentionText3"));
		updateButton.setText(ResourceHandler.getStringResource("olt.updateFirmware.button.update"));
		closeButton.setText(ResourceHandler.getStringResource("olt.updateFirmware.button.cancel"));
	}
}
