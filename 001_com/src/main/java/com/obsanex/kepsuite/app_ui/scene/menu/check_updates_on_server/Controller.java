/*
 * Runs the update dialog. A background thread asks the update server for the newest version and
 * compares it with the running build. On request it downloads the new jar beside the current one
 * and restarts the application through an external launcher. The FX thread and the worker share
 * the run and downloadingTask flags and the lock monitor. The update button sets the task and
 * notifies, and the close button clears run, closes the connection and notifies; the worker wakes,
 * handles whatever is set and waits again. Every widget change made from the worker goes through
 * the Platform.runLater helpers at the end.
 */
package com.obsanex.kepsuite.app_ui.scene.menu.check_updates_on_server;

import com.obsanex.kepsuite.app_ui.app_settings.AppPaths;
import com.obsanex.kepsuite.app_ui.common.BuildVersion;
import com.obsanex.kepsuite.app_ui.common.notifications.NotificationsFactory;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.container.main_api.AbstractTabController;
import com.obsanex.kepsuite.low_level.app_updater.api.ClientAPI;
import com.obsanex.kepsuite.low_level.app_updater.api.ClientAPIFactory;
import com.obsanex.kepsuite.util.DirUtils;
import com.obsanex.kepsuite.util.JarVersionParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.apache.log4j.Logger;

public class Controller extends AbstractTabController implements Initializable{

    private static final Logger logger = Logger.getLogger(Controller.class.getName());
    /**
     * Cleared only by closeBtnAction; the worker loop stops after its next wake-up.
     */
    private volatile boolean run = true;
    /**
     * Set by the update button and reset by the worker once a download attempt returns.
     */
    private volatile boolean downloadingTask;
    private Object lock = new Object();
    private ClientAPI clientAPI = ClientAPIFactory.getClientAPI();
    private Stage stage;
    /**
     * Written by checking and read by downloading to pick the jar to fetch and to name the new
     * file.
     */
    private String serverVersion;
    
    @FXML
    Label row1Lbl;
    @FXML
    Label row2Lbl;
    @FXML
    Label row3Lbl;
    @FXML
    Button updateButton;
    @FXML
    Button closeButton;
    @FXML
    ProgressIndicator progressIndicatorChecking;
    @FXML
    ProgressIndicator progressIndicatorDownloading;

    
    @Override
    public void initialize(URL location, ResourceBundle resources) {
	updateButton.setText(ResourceHandler.getStringResource("kepSuite.checkUpdatesOnServer.update"));
	closeButton.setText(ResourceHandler.getStringResource("kepSuite.checkUpdatesOnServer.close"));
	
	// The check starts as soon as FXML loading finishes, before setStage has been called.
	new Worker().start();
    
    }
    
    public void setStage(Stage stage) {
	this.stage = stage;
	// Once the stage is known, closing the window by its frame behaves like the Close button, so
	// the worker is woken and stopped.
	unBlockClosing();
    }
 
    @FXML
    public void updateBtnAction(){
	synchronized (lock) {
	    downloadingTask = true;
	    lock.notifyAll();
	}
    }

    @FXML
    public void closeBtnAction(){
	// The flag is cleared before notifying so that the woken worker sees run false and leaves its
	// loop.
	run = false;
	clientAPI.closeConnection();
	synchronized (lock) {
	    lock.notifyAll();
	}
	stage.close();
    }
    
    private class Worker extends Thread {
	public Worker() {
	    super("UpdatingJarThread");
	}
	
	@Override
	public void run() {
	    checking();
	    // After the first check, each pass sleeps on lock until one of the buttons notifies it.
	    while (run) {
		synchronized (lock) {
		    try {
			// An interrupt is only logged; the loop then tests the flags as after a normal
			// wake-up.
			lock.wait();
		    } catch (InterruptedException e) {
			logger.error("Error while blocking thread.");
		    }
		}
		// A wake from the Close button has no task set, so nothing is downloaded. Resetting the
		// flag afterwards keeps the next wake-up from repeating the download.
		if (downloadingTask) {
		    downloading();
		    downloadingTask = false;
		}
	    }
	    logger.debug("UpdatingProcess thread finished tasks.");
	}
    }
    
    public void checking() {
	setText(row1Lbl, ResourceHandler.getStringResource("kepSuite.checkUpdatesOnServer.checkingProcess"));
	setVisible(progressIndicatorChecking, true);
	
	serverVersion = clientAPI.getNewestKepSuiteVersion();
	String localVersion = BuildVersion.getBuildVersion();
	
	// A null answer from the server counts as no update.
	if (serverVersion != null && JarVersionParser.serverVersionIsNewerThenLocal(serverVersion, localVersion)) {
	    setText(row1Lbl, ResourceHandler.getStringResource("kepSuite.checkUpdatesOnServer.updatesExist") + " " + serverVersion);
	    // The update button is enabled only here, when the server version is newer.
	    setDisableToButtons(false, false);
	} else {
	    setText(row1Lbl, ResourceHandler.getStringResource("kepSuite.checkUpdatesOnServer.updatesDoNotExist"));
	    // Update stays disabled and Close stays enabled.
	    setDisableToButtons(true, false);
	}
	
	setVisible(progressIndicatorChecking, false);
    }
    
    public void downloading() {
	setText(row2Lbl, ResourceHandler.getStringResource("kepSuite.checkUpdatesOnServer.downloadingProcess"));
	setVisible(progressIndicatorDownloading, true);
	// Update is disabled at once so a second click cannot queue another download.
	setDisableToButtons(true, false);
	
	// bytes[] of kepSuite check jar file
	byte[] fileBytes = clientAPI.getKepSuiteJarFile(serverVersion);

	setVisible(progressIndicatorDownloading, false);
	
	// Paths which will be sent to launcher
	String launcher = DirUtils.getAbsolutePathToLauncher();
	// The launcher and path checks run before the downloaded bytes are looked at, so a missing
	// launcher shows the generic error even when the download succeeded.
	if (launcher == null) {
	    logger.error("Launcher is not found");
	    setText(row2Lbl, ResourceHandler.getStringResource("kepSuite.checkUpdatesOnServer.unknownError"));
	    return;
	}
	logger.debug("Absolute path to launcher: " + launcher);
	
	String currentExecutedFile = DirUtils.getAbsolutePathToCurrentExecutedFile();
	if (currentExecutedFile == null) {
	    logger.error("Current executed file is not a jar");
	    // Returns after logging only; the label keeps the downloading text.
	    return;
	}
	logger.debug("Current executed file: " + currentExecutedFile);
	
	String appName = DirUtils.getAppName();
	logger.debug("App name: " + appName);
	
	// Example: directory /opt/app, app name suite and server version 2.1 give
	// /opt/app/suite-2.1.jar.
	String newExecutedFile = DirUtils.getAbsolutePathToCurrentExecutedFileDir() + File.separator + appName + "-" + serverVersion + ".jar";
	logger.debug("New executed file: " + newExecutedFile);
	
	
	// Equal paths would overwrite the running jar and hand the launcher the same file twice.
	if (newExecutedFile.equals(currentExecutedFile)) {
	    logger.error("Input data for launcher are not correct, new executed file: " + newExecutedFile + ", current executed file: " 
	    + currentExecutedFile + " have equal paths");
	    setText(row2Lbl, ResourceHandler.getStringResource("kepSuite.checkUpdatesOnServer.unknownError"));
	    return;
	}
	
	if (fileBytes != null) {
	    try {
		createJar(newExecutedFile, fileBytes);
	    } catch (Exception e) {
		// This branch is reached only when fileBytes is non-null, so reading its length here is
		// fine.
		logger.error("Error while creating .jar file. " + serverVersion + " , bytes: " + fileBytes.length + " , " + e.getMessage());
		setText(row2Lbl, ResourceHandler.getStringResource("kepSuite.checkUpdatesOnServer.unknownError"));
		NotificationsFactory.showError(ResourceHandler.getStringResource("kepSuite.checkUpdatesOnServer.accessError"));
		return;
	    }
	    setText(row2Lbl, ResourceHandler.getStringResource("kepSuite.checkUpdatesOnServer.successfulDownloading"));
	    setText(row3Lbl, ResourceHandler.getStringResource("kepSuite.checkUpdatesOnServer.appWillBeRestart"));
	    // Both buttons are disabled for the restart, so neither a new download nor a close can
	    // start.
	    setDisableToButtons(true, true);
	    
	    String command = "java -jar \"" + launcher + "\" \"" + AppPaths.PATH_FOR_LAUNCHER_LOGS_FILE 
		    + "\" \"" + currentExecutedFile + "\" \"" + newExecutedFile + "\"";
	    logger.debug("Command for restart: " + command);
	    
	    // The restart message stays on screen for three seconds before the launcher starts.
	    timeWait(3000);
	    try {
		// separate arguments so paths containing spaces are passed intact
		Runtime.getRuntime().exec(new String[] {"java", "-jar", launcher,
			AppPaths.PATH_FOR_LAUNCHER_LOGS_FILE, currentExecutedFile, newExecutedFile});
	    } catch (IOException e) {
		logger.error("Error while restarting with command " + command + ", course: " + e.getMessage());
		setText(row2Lbl, ResourceHandler.getStringResource("kepSuite.checkUpdatesOnServer.unknownError"));
		setText(row3Lbl, "");
		setDisableToButtons(true, false);
		return;
	    }
	    // The current process ends right after the launcher process is started with the logs path
	    // and the old and new jar paths.
	    System.exit(0);
	} else {
	    // A null download leaves Update disabled; only Close remains usable.
	    setText(row2Lbl, ResourceHandler.getStringResource("kepSuite.checkUpdatesOnServer.errorDownloading"));
	    setDisableToButtons(true, false);
	}
	
    }

    // Methods for changing UI
    public void setText(Label label, String value){
	// The worker thread calls these helpers, so each change is queued onto the FX thread.
	Platform.runLater(()-> label.setText(value));
    }
    
    public void setDisableToButtons(boolean updateButtonDisabled, boolean closeButtonDisabled){
	Platform.runLater(()-> {
	    updateButton.setDisable(updateButtonDisabled);
	    closeButton.setDisable(closeButtonDisabled);
	});
    }
    
    public void setVisible(Control control, boolean value){
	Platform.runLater(()-> control.setVisible(value));
    }
    
    private void unBlockClosing(){
	stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
	    @Override
	    public void handle(WindowEvent we) {
		closeBtnAction();
	    }
	});
    }
    
    // create jar file
    private void createJar(String path, byte[] bytes) throws Exception{
	// The file is created or truncated, and try-with-resources closes it even if the write throws.
	try (OutputStream os = new FileOutputStream(new File(path))) {
	    os.write(bytes);
	}
    }
    
    private void timeWait(int ms) {
         try {
             // An interrupt prints the stack and ends the pause early.
             Thread.sleep(ms);
         } catch (InterruptedException e) {
             e.printStackTrace();
         }
    }
}
