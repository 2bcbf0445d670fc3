/*
 * Drives a JavaFX service tab that reads a device's service data through OLTAPI, lets the user
 * edit it and write it back, upload a logo image, and start a firmware change dialog. Button
 * handlers on the FX thread do no device I/O. They set one of the volatile task flags and notify
 * on lock, and the single Worker thread started in the constructor wakes, does the adapter calls,
 * and pushes results back through Platform.runLater. The worker handles writing data first, then
 * refreshing, then the logo upload, and destroy ends its loop. setDeviceAdapter must run before
 * any task flag is raised, because every worker task dereferences oltapi. initialize fills the
 * form with default values, and changeLocale then sets all visible texts and registers field
 * validation.
 */
package com.obsanex.kepsuite.devices.olt.ui.service_data;

import com.obsanex.kepsuite.app_ui.common.notifications.NotificationsFactory;
import com.obsanex.kepsuite.app_ui.common.observers.ServiceDataChangeListener;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.PropertyHandler;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.app_ui.elements.FilePathChoicer;
import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.container.main_api.AbstractTabController;
import com.obsanex.kepsuite.devices.olt.adapter.api.OLTAPI;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLT;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLTRestrictions;
import com.obsanex.kepsuite.devices.olt.ui.change_firmware.OLTChangeFirmwareBuilder;
import com.obsanex.kepsuite.util.DS1307DateValidation;
import com.obsanex.kepsuite.util.DateStringConverter;
import com.obsanex.kepsuite.util.PNG2LCD;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.stage.FileChooser;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

/**
 * Tab controller whose FXML-injected controls are read and written only on the FX thread; the
 * inner Worker reaches them through Platform.runLater or a FutureTask.
 */
public class Controller extends AbstractTabController implements Initializable {

    /**
     * The lock is assigned before the worker starts because the worker synchronizes on it at once.
     * The worker starts before FXML injection and before an adapter is set, but it only waits
     * while every task flag is false.
     */
    public Controller() {
        lock = new Object();
        new Worker("OLTServicePaneWorker").start();
    }

    private static final Logger logger = Logger.getLogger(Controller.class.getName());

    @FXML
    private ChoiceBox maxVoltage;
    @FXML
    private TextField deviceSeries;
    @FXML
    private TextField maxVoltageModel;
    @FXML
    private TextField sufModel;
    @FXML
    private TextField fullName;
    @FXML
    private TextField serialNumber;
    @FXML
    private DatePicker lastCalibration;
    @FXML
    private TextField calibrationInterval;

    @FXML
    private Label maxVoltageFromDevice;
    @FXML
    private Label modelFromDevice;
    @FXML
    private Label fullNameFromDevice;
    @FXML
    private Label serialNumberFromDevice;
    @FXML
    private Label lastCalibrationDateFromDevice;
    @FXML
    private Label calibrationIntervalFromDevice;
    @FXML
    private Label currentTimeAndDateFromDevice;

    @FXML
    private GridPane devicePane;

    @FXML
    private Button loadLogoBtn;
    @FXML
    private Label logoFileTitle;
    @FXML
    private Label logoFileName;
    @FXML
    private ImageView logoImg;

    @FXML
    private Label mainLbl;
    @FXML
    private Label titleDataForSavingLb;
    @FXML
    private Label maxVoltageLb;
    @FXML
    private Label modelLb;
    @FXML
    private Label fullNameLb;
    @FXML
    private Label serialNumberLb;
    @FXML
    private Label lastCalibrationDateLb;
    @FXML
    private Label calibrationIntervalLb;
    @FXML
    private Label dateAndTimeLb;
    @FXML
    private Label currentDateAndTimeLb;
    @FXML
    private Button saveBtn;
    @FXML
    private Label titleDataInDeviceLb;
    @FXML
    private Label changingLogoLbl;
    @FXML
    private Button chooseLogoBtn;
    @FXML
    private Label logoFileDescLbl;
    @FXML
    private Label changingFirmwareLbl;
    @FXML
    private Button selectFirmwareBtn;
    @FXML
    private Button loadFirmwareBtn;
    @FXML
    private Label firmwareFileTitleLbl;
    @FXML
    private Label firmwareFileNameLbl;

    /**
     * Logo bytes produced by PNG2LCD in chooseLogo and sent by loadingLogo on the worker; null
     * until a logo has been converted.
     */
    private byte[] logo;

    /**
     * Task flags set by FX-thread handlers and cleared by the worker before it runs the task. They
     * are volatile so the worker sees them after waking, and repeated requests of one kind before
     * the worker reaches them collapse into a single run.
     */
    private volatile boolean loadDataToDeviceTask;
    private volatile boolean updateDataFromDeviceTask;
    private volatile boolean destroyWorkerTask;
    private volatile boolean loadLogoTask;

    /**
     * Monitor used only for wait/notifyAll between the handlers and the worker; the flags carry
     * the actual requests.
     */
    private final Object lock;

    private final String DEFAULT_SERIES = "OLT-";
    private final String DEFAULT_FULL_NAME = "Oil tester";
    private final String DEFAULT_CALIBRATION_INTERVAL = "12";
    private final String[] DEFAULT_MAX_VOLTAGES = {"80", "100"};
    /**
     * Index into DEFAULT_MAX_VOLTAGES, so the choice box starts on "80".
     */
    private final int INITIAL_MAX_VOLTAGE_IN_ARR = 0;

    private OLTAPI oltapi;

    /**
     * Guards setValidation so validators are registered once; changeLocale clears it so each
     * locale change registers a new TextFieldValidation.
     */
    private boolean validationWasAppended;

    private OLTChangeFirmwareBuilder firmwareUI;
    private File firmwareFile;

    private ServiceDataChangeListener serviceDataChangeListenerExecutor;


    /**
     * Items must be set before selecting index 0, and maxVoltageModel is then copied from the
     * selection, so with the defaults the model part reads "80". The DatePicker starts at today
     * and parses and formats through the shared DateStringConverter.
     */
    public void initialize(URL location, ResourceBundle resources) {
        maxVoltage.setItems(FXCollections.observableArrayList(DEFAULT_MAX_VOLTAGES));
        deviceSeries.setText(DEFAULT_SERIES);
        maxVoltage.getSelectionModel().select(INITIAL_MAX_VOLTAGE_IN_ARR);
        maxVoltageModel.setText(maxVoltage.getValue().toString());
        fullName.setText(DEFAULT_FULL_NAME);
        lastCalibration.setValue(LocalDate.now());
        lastCalibration.getEditor().setId("lastCalibrationDate");
        lastCalibration.setConverter(DateStringConverter.getConverter());
        calibrationInterval.setText(DEFAULT_CALIBRATION_INTERVAL);

        //icon resize in buttons...
        double BTN_SIZE = 15;

        saveBtn.setGraphic(ResourceHandler.getImageViewResource("/ui/devices/olt/panes/summaryPane/update.png", BTN_SIZE, BTN_SIZE));
        chooseLogoBtn.setGraphic(ResourceHandler.getImageViewResource("/ui/devices/olt/panes/servicePane/open_file.png", BTN_SIZE, BTN_SIZE));
        loadLogoBtn.setGraphic(ResourceHandler.getImageViewResource("/ui/devices/olt/panes/summaryPane/update.png", BTN_SIZE, BTN_SIZE));
        selectFirmwareBtn.setGraphic(ResourceHandler.getImageViewResource("/ui/devices/olt/panes/servicePane/open_file.png", BTN_SIZE, BTN_SIZE));
        loadFirmwareBtn.setGraphic(ResourceHandler.getImageViewResource("/ui/devices/olt/panes/summaryPane/update.png", BTN_SIZE, BTN_SIZE));

        // Logs the session key so initialization can be matched to its tab in the logs.
        logger.debug("SessionKey " + getSessionKey() + ". initialize in service data controller");
        changeLocale();
    }

    @Override
    public void changeLocale() {
        // Clearing the guard first makes the setValidation call below register validators again
        // instead of returning early.
        validationWasAppended = false;
        setValidation();
        mainLbl.setText(ResourceHandler.getStringResource("deviceCommon.summaryPane.main"));
        titleDataForSavingLb.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.titleDataForSaving"));
        maxVoltageLb.setText(ResourceHandler.getStringResource("deviceCommon.summaryTab.maxVoltage"));
        modelLb.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.model"));
        fullNameLb.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.fullName"));
        serialNumberLb.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.serialNumber"));
        lastCalibrationDateLb.setText(ResourceHandler.getStringResource("olt.summaryTab.lastCalibrationDate"));
        calibrationIntervalLb.setText(ResourceHandler.getStringResource("olt.summaryTab.calibrationInterval"));
        dateAndTimeLb.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.dateAndTime"));
        currentDateAndTimeLb.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.toolTip.currentDateAndTime"));
        saveBtn.setTooltip(new Tooltip(ResourceHandler.getStringResource("deviceCommon.toolTip.loadDataToDevice")));
        titleDataInDeviceLb.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.titleDataInDevice"));
        changingLogoLbl.setText(ResourceHandler.getStringResource("olt.servicePane.changingLogo"));
        chooseLogoBtn.setTooltip(new Tooltip(ResourceHandler.getStringResource("olt.servicePane.chooseLogo")));
        loadLogoBtn.setTooltip(new Tooltip(ResourceHandler.getStringResource("olt.servicePane.loadLogo")));
        logoFileTitle.setText(ResourceHandler.getStringResource("olt.servicePane.logoFile"));
        logoFileDescLbl.setText(ResourceHandler.getStringResource("olt.servicePane.logoFileDesc"));
        changingFirmwareLbl.setText(ResourceHandler.getStringResource("olt.servicePane.firmwareChanging"));
        selectFirmwareBtn.setTooltip(new Tooltip(ResourceHandler.getStringResource("olt.servicePane.firmwareSelect")));
        loadFirmwareBtn.setTooltip(new Tooltip(ResourceHandler.getStringResource("olt.servicePane.firmwareChange")));
        firmwareFileTitleLbl.setText(ResourceHandler.getStringResource("olt.servicePane.firmwareFile"));
    }

    @Override
    public void setRenewServiceDataObservers(ServiceDataChangeListener executor) {
        serviceDataChangeListenerExecutor = executor;
    }

    @Override
    public void setDeviceAdapter(Object deviceAdapter) {
        logger.debug("SessionKey " + getSessionKey() + ". OLTAPI is setted in service controller.");
        oltapi = (OLTAPI) deviceAdapter;
    }

    @Override
    public void activate() {
        setValidation();
        updateDataFromDeviceTask = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * deviceSeries and maxVoltageModel go to the constructor and the other fields are registered
     * one by one. The calibration date is validated through the DatePicker's text editor.
     */
    private void setValidation() {
        if (validationWasAppended) return;
        TextFieldValidation validation = new TextFieldValidation(deviceSeries, maxVoltageModel);
        validation.registerValidator(sufModel);
        validation.registerValidator(fullName);
        validation.registerValidator(serialNumber);
        validation.registerValidator(lastCalibration.getEditor());
        validationWasAppended = true;
    }

    @Override
    public void destroy() {
        logger.debug("SessionKey " + getSessionKey() + ". Destroy.");
        destroyWorkerTask = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }


    @FXML
    private void changeMaxVoltage() {
        maxVoltageModel.setText(maxVoltage.getValue().toString());
    }

    /**
     * Called from the worker, so every label update is posted to the FX thread. A null device
     * leaves all labels unchanged, and a null calendar is shown as an empty string. The
     * calibration date uses the date-only pattern, and the device clock uses the date-and-time
     * pattern.
     */
    private void updateDataFromDevice(final OLT olt) {
        Platform.runLater(() -> {
            if (olt == null) return;
            maxVoltageFromDevice.setText(String.valueOf(olt.getMaxVoltage()));
            modelFromDevice.setText(olt.getModel());
            fullNameFromDevice.setText(olt.getFullName());
            serialNumberFromDevice.setText(olt.getSerialNumber());

            Calendar cal = olt.getLastCalibrationDate();
            SimpleDateFormat df = new SimpleDateFormat(DateStringConverter.getDateFormat());
            String date = "";
            if (cal != null) date = df.format(cal.getTime());
            lastCalibrationDateFromDevice.setText(date);
            calibrationIntervalFromDevice.setText(String.valueOf(olt.getCalibrationInterval()));

            cal = olt.getCurrentDate();
            df = new SimpleDateFormat(DateStringConverter.getDateAndTimeFormat());
            date = "";
            if (cal != null) date = df.format(cal.getTime());
            currentTimeAndDateFromDevice.setText(date);
        });
    }

    @FXML
    private void loadDataToDevice() {
        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat(DateStringConverter.getDateFormat());
        String dt = df.format(c.getTime());
        if (DS1307DateValidation.beforeMinDate(dt) || DS1307DateValidation.afterMaxDate(dt)) {
            NotificationsFactory.showWarning(ResourceHandler.getStringResource("deviceCommon.notification.error.errorSynchronizedTime")
                    + "\n" + ResourceHandler.getStringResource("deviceCommon.toolTip.invalidDS1207Date"));
            return;
        }
        if (DS1307DateValidation.beforeMinDate(lastCalibration.getEditor().getText()) ||
                DS1307DateValidation.afterMaxDate(lastCalibration.getEditor().getText())) return;
        if (!OLTRestrictions.OLTObjectIsCorrect(getOLT(new OLT()))) return;
        loadDataToDeviceTask = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Copies the form into the given object and returns it, so fields the form does not set keep
     * the values the caller supplied. The model is series, voltage and suffix joined, for example
     * "OLT-" + "80" + "A" gives "OLT-80A". It reads controls, so it must run on the FX thread.
     */
    private OLT getOLT(OLT olt) {
        olt.setMaxVoltage(Integer.parseInt(maxVoltage.getValue().toString()));
        olt.setModel(deviceSeries.getText() + maxVoltageModel.getText() + sufModel.getText());
        olt.setFullName(fullName.getText());
        olt.setSerialNumber(serialNumber.getText());
        olt.setCalibrationInterval(Integer.parseInt(calibrationInterval.getText()));
        olt.setLastCalibrationDate(Calendar.getInstance());
        // Calendar months start at 0, so the LocalDate month value is reduced by one (March, value
        // 3, becomes 2). The date is set at local midnight.
        Calendar c = new GregorianCalendar(lastCalibration.getValue().getYear(), lastCalibration.getValue().getMonth().getValue() - 1, lastCalibration.getValue().getDayOfMonth());
        olt.setLastCalibrationDate(c);
        // The PC's current time is sent as the device clock, which is why loadDataToDevice checks
        // it against the DS1307DateValidation range.
        olt.setCurrentDate(Calendar.getInstance());
        return olt;
    }

    @FXML
    public void chooseLogo() {
        final String KEY_FOR_SAVE_PATH_FOR_LOGO = "olt.path_to_logo";
        FilePathChoicer pathChoicer = new FilePathChoicer();
        addLogoFilters(pathChoicer.getFileChooser());
        String pathToFileDirectory = PropertyHandler.getStringProperty(KEY_FOR_SAVE_PATH_FOR_LOGO);
        if(pathToFileDirectory != null){
            File directory = new File(pathToFileDirectory);
            if(directory.exists() && directory.isDirectory()){
                pathChoicer.getFileChooser().setInitialDirectory(directory);
            }
        }
        File logoFile = null;
        try {
            logoFile = pathChoicer.choiceFilePath("", "").getAbsoluteFile();
            PropertyHandler.savePathToFileDirectory(KEY_FOR_SAVE_PATH_FOR_LOGO, logoFile);
        } catch (NullPointerException e) {
            logger.error("File with logo is not selected. " + e.getMessage());
            return;
        }
        try {
            // ImageIO.read returns null when no registered reader can decode the file. The catch
            // also covers read errors, and both cases are reported as a wrong format.
            BufferedImage image = ImageIO.read(logoFile);
            // fails when the file is not a readable image
            image.getHeight();
        } catch (Exception e) {
            logger.error("Error while reading data from the file with logo. " + e.getMessage());
            NotificationsFactory.showError(ResourceHandler.getStringResource("olt.servicePane.logoFormatIsWrong"));
            return;
        }
        try {
            // A PNG2LCD failure is reported as a wrong size and leaves any earlier logo bytes in
            // place.
            logo = PNG2LCD.convertPNG2ByteArray(logoFile);
            // JavaFX Image takes a URL string, so the file's URI path is turned into a file URL
            // for the preview.
            String path = "file://" + logoFile.toURI().getPath();
            logoImg.setImage(new Image(path));
        } catch (Exception e) {
            logger.error("Error while reading data from the file with logo. " + e.getMessage());
            NotificationsFactory.showError(ResourceHandler.getStringResource("olt.servicePane.logoSizeIsWrong"));
            return;
        }
        logoFileTitle.setVisible(true);
        logoFileName.setVisible(true);
        logoFileName.setText(logoFile.getName());
        logger.debug("File: " + logoFile.getName() + " has been selected as the file with a logo. File length: " + logo.length + " bytes.");
        // Upload is enabled only once logo holds converted bytes.
        loadLogoBtn.setDisable(false);
    }

    /**
     * "All supported" (bmp, png, jpg) is preselected. The "all files" filter still allows any
     * file, which is why chooseLogo checks it with ImageIO.
     */
    private void addLogoFilters(FileChooser chooser) {
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter(ResourceHandler.getStringResource("olt.servicePane.filtersAllFiles"), "*");
        chooser.getExtensionFilters().add(extFilter);
        extFilter = new FileChooser.ExtensionFilter(ResourceHandler.getStringResource("olt.servicePane.filtersAllSupported"), "*.bmp", "*.png", "*.jpg");
        chooser.getExtensionFilters().add(extFilter);
        chooser.setSelectedExtensionFilter(extFilter);
        extFilter = new FileChooser.ExtensionFilter(ResourceHandler.getStringResource("olt.servicePane.filtersBMP"), "*.bmp");
        chooser.getExtensionFilters().add(extFilter);
        extFilter = new FileChooser.ExtensionFilter(ResourceHandler.getStringResource("olt.servicePane.filtersPNG"), "*.png");
        chooser.getExtensionFilters().add(extFilter);
        extFilter = new FileChooser.ExtensionFilter(ResourceHandler.getStringResource("olt.servicePane.filtersJPG"), "*.jpg");
        chooser.getExtensionFilters().add(extFilter);
    }

    @FXML
    public void loadLogo() {
        loadLogoTask = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Single background thread that serializes every device call made by this tab.
     */
    private class Worker extends Thread {
        public Worker(String name) {
            super(name);
        }

        public void run() {
            while (!destroyWorkerTask) {
                synchronized (lock) {
                    try {
                        // Waiting in a loop handles spurious wakeups. A flag raised while a task
                        // was running is seen here, so the worker skips waiting.
                        while (!destroyWorkerTask && !loadDataToDeviceTask && !updateDataFromDeviceTask && !loadLogoTask) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        // An interrupt is only logged; the loop goes on and checks the flags
                        // again.
                        logger.error("Error while blocking thread.");
                    }
                }
                // Branch order sets the priority: write, then refresh, then logo. Each branch ends
                // with continue, so the flags are re-checked from the top. For example, if a write
                // and a logo upload are both pending, the write runs on this pass and the logo on
                // the next.
                if (loadDataToDeviceTask) {
                    loadDataToDeviceTask = false;
                    OLT olt = null;

                    try {
                        OLT device = oltapi.getDevice();
                        // getOLT reads controls, so it runs on the FX thread through a FutureTask,
                        // and get blocks the worker until it finishes. The device object from the
                        // adapter is the base, so fields the form does not touch keep the device's
                        // values. A failure inside the task comes out of get as an exception and
                        // reaches the catch below.
                        FutureTask<OLT> fromUi = new FutureTask<>(() -> getOLT(device));
                        Platform.runLater(fromUi);
                        olt = fromUi.get();
                        // A false result is turned into an exception so that one catch reports
                        // every write failure.
                        if (!oltapi.setAllData(olt)) {
                            throw new RuntimeException("Error while writing data to device.");
                        }
                        // Reads the device back after a one-second pause, so the labels show what
                        // the device holds after the write.
                        Thread.sleep(1000);
                        updateDataFromDevice(oltapi.getDevice());
                        // The listener gets a device description built from the current form. It
                        // runs on the FX thread because createMeasuringDevice reads text fields.
                        Platform.runLater(() -> serviceDataChangeListenerExecutor.executeServiceDataChange(createMeasuringDevice()));
                        NotificationsFactory.showSuccess(ResourceHandler.getStringResource("deviceCommon.notification.success.wasSaved"));
                        // Runs on the worker, so the worker stays busy for the whole blink.
                        blinkDeviceBorder();
                    } catch (Exception e) {
                        NotificationsFactory.showError(ResourceHandler.getStringResource("deviceCommon.notification.connectionIsFail"));
                        logger.error("Error while read/write service data.");
                    }
                    // Drops any pending refresh, since this branch has just refreshed the labels
                    // from the device.
                    updateDataFromDeviceTask = false;
                    continue;
                }
                if (updateDataFromDeviceTask) {
                    updateDataFromDeviceTask = false;

                    try {
                        OLT olt = oltapi.getDevice();
                        // A null device is treated as a failed connection and reported like any
                        // other exception.
                        if (olt == null) throw new RuntimeException();
                        updateDataFromDevice(olt);
                    } catch (Exception e) {
                        NotificationsFactory.showError(ResourceHandler.getStringResource("deviceCommon.notification.connectionIsFail"));
                        logger.error("Error while reading data from device.");
                    }
                    continue;
                }
                if (loadLogoTask) {
                    loadLogoTask = false;
                    loadingLogo();
                }
            }
            logger.debug("Worker thread on service pane finished task.");
        }

        /**
         * Five cycles of 100 ms green and 100 ms grey take about one second. The border ends on
         * the default style.
         */
        private void blinkDeviceBorder() {
            final int TIMEOUT = 100;
            final int AMOUNT = 5;
            final String defaultStyle = "-fx-border-color: #b3b3b3; -fx-border-width: 1.0";
            final String dataWasAdded = "-fx-border-color: green; -fx-border-width: 1.0;";
            for (int i = 0; i < AMOUNT; i++) {
                updateDeviceBorder(dataWasAdded);
                try {
                    sleep(TIMEOUT);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                updateDeviceBorder(defaultStyle);
                try {
                    sleep(TIMEOUT);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the style change to the FX thread because the worker calls this method.
     */
    private void updateDeviceBorder(final String style) {
        Platform.runLater(() -> {
            devicePane.setStyle(style);
        });
    }

    /**
     * Builds the model string the same way getOLT does, from the live text fields, so callers must
     * be on the FX thread.
     */
    public RegularMeasuringDeviceTO createMeasuringDevice() {
        RegularMeasuringDeviceTO device = new RegularMeasuringDeviceTO();
        device.setModel(deviceSeries.getText() + maxVoltageModel.getText() + sufModel.getText());
        device.setSessionKey(super.getSessionKey());
        return device;
    }


    /**
     * Runs on the worker and locks the pane around the logo upload, which can take a while. The
     * boolean result of the adapter chooses between the success and error notifications.
     */
    private void loadingLogo() {
        blockPane(true);
        boolean result = oltapi.setLogo(logo);
        blockPane(false);
        if (result) {
            NotificationsFactory.showSuccess(ResourceHandler.getStringResource("olt.servicePane.logoWasChangedSuccessfully"));
        } else {
            NotificationsFactory.showError(ResourceHandler.getStringResource("olt.servicePane.logoWasChangedUnSuccessfully"));
        }
    }

    @FXML
    public void chooseFirmwareFile() {
        final String KEY_FOR_PATH_TO_FIRMWARE = "olt.path_to_firmware";
        FilePathChoicer pathChoicer = new FilePathChoicer();
        addFirmwareFilters(pathChoicer.getFileChooser());
        String pathToFileDirectory = PropertyHandler.getStringProperty(KEY_FOR_PATH_TO_FIRMWARE);
        if(pathToFileDirectory != null){
            File directory = new File(pathToFileDirectory);
            if(directory.exists() && directory.isDirectory()){
                pathChoicer.getFileChooser().setInitialDirectory(directory);
            }
        }
        firmwareFile = null;
        try {
            firmwareFile = pathChoicer.choiceFilePath("", "").getAbsoluteFile();
            PropertyHandler.savePathToFileDirectory(KEY_FOR_PATH_TO_FIRMWARE, firmwareFile);
        } catch (NullPointerException e) {
            logger.error("File with firmware is not selected. " + e.getMessage());
            return;
        }

        firmwareFileTitleLbl.setVisible(true);
        firmwareFileNameLbl.setVisible(true);
        firmwareFileNameLbl.setText(firmwareFile.getName());
        logger.debug("File: " + firmwareFile.getName() + " has been selected as the file with a firmware.");
        loadFirmwareBtn.setDisable(false);
    }

    private void addFirmwareFilters(FileChooser chooser) {
        // Adds an "all files" filter and a .bin filter, and preselects the .bin filter.
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter(ResourceHandler.getStringResource("olt.servicePane.filtersAllFiles"), "*");
        chooser.getExtensionFilters().add(extFilter);
        extFilter = new FileChooser.ExtensionFilter("BIN", "*.bin");
        chooser.getExtensionFilters().add(extFilter);
        chooser.setSelectedExtensionFilter(extFilter);
    }

    @FXML
    public void changeFirmware() {
        firmwareUI = new OLTChangeFirmwareBuilder();
        firmwareUI.changeLocale();
        FilePathChoicer pathChoicer = new FilePathChoicer();
        addLogoFilters(pathChoicer.getFileChooser());
        firmwareUI.setServiceFirmware(firmwareFile.getAbsolutePath());
        firmwareUI.setSerialPort(super.getSerialPort());
        firmwareUI.showDialog();
        if (firmwareUI.changingFirmwareWasFinishedWithSuccess()) activate();
    }

}
