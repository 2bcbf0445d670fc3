/*
 * Lets a user edit a cell device's service data (model, full name, serial number, manufacture
 * date), write it to the device through CellAPI, show what the device holds, and read its
 * calibration log history for export as a CSV file. UI handlers and lifecycle callbacks mostly
 * validate input, set one of the volatile task flags and call notifyAll on the shared lock. A
 * single Worker thread, started in the constructor, wakes on that lock, does the device I/O off
 * the FX thread and posts screen changes back through Platform.runLater. Control values are read
 * on the FX thread through FutureTask objects the worker waits on. The k and b columns of the
 * export come from a line through the two calibration points of each log.
 */
package com.obsanex.kepsuite.devices.cell.ui.service_data;

import com.obsanex.kepsuite.app_ui.common.notifications.NotificationsFactory;
import com.obsanex.kepsuite.app_ui.common.observers.ServiceDataChangeListener;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.PropertyHandler;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.app_ui.elements.FilePathChoicer;
import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.container.main_api.AbstractTabController;
import com.obsanex.kepsuite.devices.cell.adapter.api.CellAPI;
import com.obsanex.kepsuite.devices.cell.adapter.entity.Log;
import com.obsanex.kepsuite.devices.cell.adapter.entity.LogRestrictions;
import com.obsanex.kepsuite.devices.cell.adapter.entity.ServiceData;
import com.obsanex.kepsuite.devices.cell.adapter.entity.ServiceDataRestrictions;
import com.obsanex.kepsuite.util.DS1307DateValidation;
import com.obsanex.kepsuite.util.DateStringConverter;

import java.io.File;
import java.io.PrintWriter;
import java.net.URL;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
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
import javafx.scene.layout.GridPane;
import javafx.stage.FileChooser;

import org.apache.log4j.Logger;

/**
 * Controller for service pane of the cell device.
 */
public class Controller extends AbstractTabController implements Initializable {
    /**
     * The lock must exist before the worker starts, because the worker synchronizes on it at once.
     * The worker then waits until some task flag is set, so it does not touch cellAPI or the
     * injected controls before then.
     */
    public Controller() {
        lock = new Object();   //create notifier

        new Worker("CellServicePaneWorker").start();    //create a worker
    }

    private static final org.apache.log4j.Logger logger = Logger.getLogger(Controller.class.getName());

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
    private DatePicker manufactureDate;

    @FXML
    private Label modelFromDevice;

    @FXML
    private Label fullNameFromDevice;

    @FXML
    private Label serialNumberFromDevice;

    @FXML
    private Label manufactureDateFromDevice;

    @FXML
    private GridPane devicePane;

    @FXML
    private Label historyPreLabel;

    @FXML
    private Label history;

    @FXML
    private Button saveToCsv;

    @FXML
    private Label mainLbl;

    @FXML
    private Label titleDataForSavingLbl;

    @FXML
    private Label maxVoltageLbl;

    @FXML
    private Label modelLbl;

    @FXML
    private Label fullNameLbl;

    @FXML
    private Label serialNumberLbl;

    @FXML
    private Label manufactureDateLbl;

    @FXML
    private Button loadDataToDeviceBtn;

    @FXML
    private Label titleDataInDeviceLbl;

    @FXML
    private Label adjustmentHistoryLbl;

    @FXML
    private Button unloadHistoryBtn;

    /**
     * Written on the FX thread and read by the worker; volatile makes a flag set before notifyAll
     * visible after the worker wakes. The worker handles one task per loop pass, in the order
     * load, update, unload.
     */
    private volatile boolean loadDataToDeviceTask;
    private volatile boolean updateDataFromDeviceTask;
    private volatile boolean destroyWorkerTask;
    private volatile boolean unloadHistoryTask;
    /**
     * Monitor shared by the worker's wait and by every notifyAll that hands it a task.
     */
    private final Object lock;

    private final String DEFAULT_SERIES = "C-";
    private final String DEFAULT_FULL_NAME = "Oil tester";
    private final String DEFAULT_SERIAL_NUMBER = "XXXXX-XXXXX-XXXXX-XXXXX";
    private final String[] DEFAULT_MAX_VOLTAGES = {"80", "100"};
    /**
     * Index into DEFAULT_MAX_VOLTAGES, so the choice box starts on "80".
     */
    private final int INITIAL_MAX_VOLTAGE_IN_ARR = 0;

    private CellAPI cellAPI;

    /**
     * Guards setValidation so validators are attached once; changeLocale clears it to force a
     * fresh registration.
     */
    private boolean validationWasAppended;

    private RegularMeasuringDeviceTO regularMeasuringDeviceTO;

    private ServiceDataChangeListener serviceDataChangeListenerExecutor;

    /**
     * Replaced with a new list by each unloadingHistory run on the worker, then read on the FX
     * thread by the save-button lambda and by saveHistoryToCsv. It is null until the first unload.
     */
    private LinkedList<com.obsanex.kepsuite.devices.cell.adapter.entity.Log> calibrationHistory;

    public void initialize(URL location, ResourceBundle resources) {
        maxVoltage.setItems(FXCollections.observableArrayList(DEFAULT_MAX_VOLTAGES));

        deviceSeries.setText(DEFAULT_SERIES);
        maxVoltage.getSelectionModel().select(INITIAL_MAX_VOLTAGE_IN_ARR);
        // Works only because the select call above gives the choice box a value; getValue would
        // otherwise be null.
        maxVoltageModel.setText(maxVoltage.getValue().toString());
        fullName.setText(DEFAULT_FULL_NAME);
        serialNumber.setText(DEFAULT_SERIAL_NUMBER);

        manufactureDate.setValue(LocalDate.now());

        // This id is the one checkNumberOfChars in TextFieldValidation switches on to apply the
        // DS1307 date range rule to the editor text.
        manufactureDate.getEditor().setId("manufactureDate");   //to validation
        manufactureDate.setConverter(DateStringConverter.getConverter());   //to don't show error on NPE

        //Add icons
        final double BTN_SIZE = 15;
        loadDataToDeviceBtn.setGraphic(ResourceHandler.getImageViewResource("/ui/devices/olt/panes/summaryPane/update.png", BTN_SIZE, BTN_SIZE));
        unloadHistoryBtn.setGraphic(ResourceHandler.getImageViewResource("/ui/devices/cell/servicePane/unload.png", BTN_SIZE, BTN_SIZE));
        saveToCsv.setGraphic(ResourceHandler.getImageViewResource("/ui/devices/cell/servicePane/save.png", BTN_SIZE, BTN_SIZE));

        logger.debug("SessionKey " + getSessionKey() + ". initialize in service data controller");

        // Also attaches the validators, since changeLocale calls setValidation.
        changeLocale();
    }

    /**
     * Change locale for all controls on service pane.
     */
    @Override
    public void changeLocale() {
        // Clearing the flag makes setValidation register a new set of validators on every locale
        // change; the later call from activate then returns at once.
        validationWasAppended = false;
        setValidation();

        mainLbl.setText(ResourceHandler.getStringResource("deviceCommon.summaryPane.main"));
        titleDataForSavingLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.titleDataForSaving"));
        maxVoltageLbl.setText(ResourceHandler.getStringResource("deviceCommon.summaryTab.maxVoltage"));
        modelLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.model"));
        fullNameLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.fullName"));
        serialNumberLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.serialNumber"));
        manufactureDateLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.manufactureDate"));

        loadDataToDeviceBtn.setTooltip(new Tooltip(ResourceHandler.getStringResource("deviceCommon.toolTip.loadDataToDevice")));

        titleDataInDeviceLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.titleDataInDevice"));
        adjustmentHistoryLbl.setText(ResourceHandler.getStringResource("cell.servicePane.adjustmentHistory"));

        unloadHistoryBtn.setTooltip(new Tooltip(ResourceHandler.getStringResource("cell.servicePane.unloadHistory")));


        historyPreLabel.setText(ResourceHandler.getStringResource("cell.servicePane.entriesAreFound"));

        saveToCsv.setTooltip(new Tooltip(ResourceHandler.getStringResource("cell.servicePane.saveHistory")));
    }

    @Override
    public void setRenewServiceDataObservers(ServiceDataChangeListener executor) {
        serviceDataChangeListenerExecutor = executor;
    }

    /**
     * To establish connection.
     *
     * @param deviceAdapter - instance of xAPI.
     */
    @Override
    public void setDeviceAdapter(Object deviceAdapter) {
        logger.debug("SessionKey " + getSessionKey() + ". CellAPI is setted in service controller.");
        // Throws ClassCastException if the adapter is not a CellAPI. The worker dereferences
        // cellAPI, so this must be set before any device task is flagged.
        cellAPI = (CellAPI) deviceAdapter;
    }

    /**
     * Method for activating of this pane.
     */
    @Override
    public void activate() {
        setValidation();

        // Makes the worker read the device's service data and fill the "from device" labels.
        updateDataFromDeviceTask = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Set validation to text fields on service pane.
     */
    private void setValidation() {
        if (validationWasAppended) {
            return;
        }

        // The series and voltage fields are passed in so the sufModel rules can test the whole
        // concatenated model, not just the suffix.
        TextFieldValidation validation = new TextFieldValidation(deviceSeries, maxVoltageModel);
        validation.registerValidator(sufModel);
        validation.registerValidator(fullName);
        validation.registerValidator(serialNumber);
        validation.registerValidator(manufactureDate.getEditor());

        validationWasAppended = true;
    }

    /**
     * Method for destroying of this pane.
     * Worker task will be destroyed.
     */
    @Override
    public void destroy() {
        logger.debug("SessionKey " + getSessionKey() + ". Destroy.");
        // The worker's wait loop also tests this flag, so the notify below wakes it. A task
        // already flagged still runs once before the outer loop sees the flag and ends the thread.
        destroyWorkerTask = true;

        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void setRegularMeasuringDeviceTO(RegularMeasuringDeviceTO device) {
        regularMeasuringDeviceTO = device;
    }

    @FXML
    private void changeMaxVoltage() {
        // Keeps the middle part of the model in step with the choice box; choosing "100" turns the
        // model into "C-100" plus the suffix.
        maxVoltageModel.setText(maxVoltage.getValue().toString());
    }

    /**
     * Update data from device on GUI.
     *
     * @param serviceData - service data from device.
     */
    private void updateDataFromDevice(ServiceData serviceData) {
        // The null test is inside the lambda, so a null read leaves the labels as they were.
        Platform.runLater(() -> {
            if (serviceData == null) {
                return;
            }

            modelFromDevice.setText(serviceData.getModel());
            fullNameFromDevice.setText(serviceData.getFullName());
            serialNumberFromDevice.setText(serviceData.getSerialNumber());

            Calendar cal = serviceData.getManufactureDate();

            // Same pattern as the date picker's converter, so device dates look like the editor's.
            SimpleDateFormat df = new SimpleDateFormat(DateStringConverter.getDateFormat());
            String dateTimeValue = "";
            if (cal != null) {
                dateTimeValue = df.format(cal.getTime());   //get a string by specified format
            }
            manufactureDateFromDevice.setText(dateTimeValue);
        });
    }

    /**
     * Check that the date is correct.
     * Load data into the device, if everything is ok.
     */
    @FXML
    private void loadDataToDevice() {

        //check a DS1307 clocktime date
        Calendar c = Calendar.getInstance();
        // The computer's current date is formatted with the same pattern and checked against the
        // DS1307 limits before anything is sent. Out of range shows a warning and stops.
        DateFormat df = new SimpleDateFormat(DateStringConverter.getDateFormat());
        String dt = df.format(c.getTime());

        if (DS1307DateValidation.beforeMinDate(dt) || DS1307DateValidation.afterMaxDate(dt)) {
            NotificationsFactory.showWarning(ResourceHandler.getStringResource("deviceCommon.notification.error.errorSynchronizedTime")
                    + "\n" + ResourceHandler.getStringResource("deviceCommon.toolTip.invalidDS1207Date"));
            return;
        }

        //check a date manufacture of device
        if (DS1307DateValidation.beforeMinDate(manufactureDate.getEditor().getText()) || DS1307DateValidation.afterMaxDate(manufactureDate.getEditor().getText())) {
            return;
        }

        // Runs the full service data rules. This handler is on the FX thread, so reading the
        // controls through getServiceData is direct here.
        if (!ServiceDataRestrictions.ServiceDataIsCorrect(getServiceData())) {
            return;
        }

        // Only after every check passes is the worker told to write.
        loadDataToDeviceTask = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Create object ServiceData containing all information from service pane.
     *
     * @return ServiceData
     */
    private ServiceData getServiceData() {
        ServiceData serviceData = new ServiceData();
        // Model is series plus voltage plus suffix, e.g. "C-" + "80" + "" gives "C-80".
        serviceData.setModel(deviceSeries.getText()
                + maxVoltageModel.getText()
                + sufModel.getText());
        serviceData.setFullName(fullName.getText());
        serviceData.setSerialNumber(serialNumber.getText());
        // LocalDate months run 1 to 12 but GregorianCalendar months start at 0, so March (3) is
        // passed as 2.
        Calendar c = new GregorianCalendar(manufactureDate.getValue().getYear(),
                manufactureDate.getValue().getMonth().getValue() - 1,
                manufactureDate.getValue().getDayOfMonth());
        serviceData.setManufactureDate(c);

        return serviceData;
    }

    /**
     * Runs until destroyWorkerTask is set, doing all device calls for this pane in sequence.
     */
    private class Worker extends Thread {

        public Worker(String name) {
            super(name);
        }

        /**
         * Minimum worker blocking time
         */
        long BLOCKING_TIME_MIN = 5 * 1000;

        /**
         * Contains commands for processing a task.
         */
        public void run() {
            while (!destroyWorkerTask) {
                synchronized (lock) {   //wait until we
                    try {
                        // The inner loop skips waiting when a flag was set before the worker got
                        // here, and it re-waits after a wakeup with nothing to do. An interrupt is
                        // only logged; the outer loop then comes back to wait again.
                        while (!destroyWorkerTask && !loadDataToDeviceTask && !updateDataFromDeviceTask && !unloadHistoryTask) {
                            lock.wait();    //receive a signal from another thread
                        }
                    } catch (InterruptedException e) {
                        logger.error("Error while blocking thread.");
                    }
                }

                if (loadDataToDeviceTask) {     //if we receive the task 'loadDataToDeviceTask' then read the data fields on the service pane and load in the device.
                    try {
                        // getServiceData reads JavaFX controls, so it runs on the FX thread; get()
                        // blocks the worker until runLater has executed it.
                        FutureTask<ServiceData> fields = new FutureTask<>(Controller.this::getServiceData);
                        Platform.runLater(fields);
                        // A false result here or a null re-read below becomes a RuntimeException
                        // so that one catch shows the failure notification.
                        if (!cellAPI.setServiceData(fields.get())) {    //save values on service tab to device
                            throw new RuntimeException();
                        }

                        // Reads back so the labels show what the device actually stored, not what
                        // was typed.
                        ServiceData serviceData = cellAPI.getServiceData();     //get service data from device again to display these data on GUI
                        if (serviceData == null) {
                            throw new RuntimeException();
                        }
                        updateDataFromDevice(serviceData);  //update service pane
                        NotificationsFactory.showSuccess(ResourceHandler.getStringResource("deviceCommon.notification.success.wasSaved"));

                        // The summary pane gets a transfer object built on the FX thread with the
                        // new model and this session key.
                        FutureTask<RegularMeasuringDeviceTO> device = new FutureTask<>(Controller.this::createMeasuringDevice);
                        Platform.runLater(device);
                        serviceDataChangeListenerExecutor.executeServiceDataChange(device.get()); //notify. these data should be updated in the summary pane

                        // The blink takes about 1000 ms on this thread, and no new task is picked
                        // up until it ends.
                        blinkDeviceBorder();    //Successful message for users
                    } catch (Exception e) {
                        NotificationsFactory.showError(ResourceHandler.getStringResource("deviceCommon.notification.connectionIsFail"));
                        logger.error("Error while reading data from device.");
                    }

                    // The update flag is cleared too, so a pending activate request is absorbed by
                    // this pass, whether or not the write succeeded.
                    loadDataToDeviceTask = false;
                    updateDataFromDeviceTask = false;
                }
                else if (updateDataFromDeviceTask) {    //if we receive the task 'updateDataFromDeviceTask' then read service data from device
                    try {
                        updateDataFromDevice(cellAPI.getServiceData());
                    } catch (Exception e) {
                        NotificationsFactory.showError(ResourceHandler.getStringResource("deviceCommon.notification.connectionIsFail"));
                        logger.error("Error while reading data from device.");
                    }

                    updateDataFromDeviceTask = false;
                }
                else if (unloadHistoryTask) {             //Task for unloading logs
                    // Elapsed time is measured so the sleep below tops the blocked period up to
                    // BLOCKING_TIME_MIN.
                    long timeStart = System.currentTimeMillis();
                    blockPane(true);

                    unloadingHistory();

                    long delta = System.currentTimeMillis() - timeStart;
                    if (delta < BLOCKING_TIME_MIN){
                        try {
                            Thread.sleep(BLOCKING_TIME_MIN - delta);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // The save button is enabled only when at least one log was read; the change
                    // is posted to the FX thread.
                    Platform.runLater(() -> {
                        if(calibrationHistory.size() > 0)
                        {
                            saveToCsv.setDisable(false);
                        }
                        else
                        {
                            saveToCsv.setDisable(true);
                        }
                    });
                    // The flag is cleared before the pane is unblocked.
                    unloadHistoryTask = false;
                    blockPane(false);
                }
            }
            logger.debug("Worker thread on service pane finished task.");
        }

        /**
         * Blinking device border.
         * Show a user successful info.
         */
        private void blinkDeviceBorder()
        {
            // Five cycles of a green border then the default border, each half 100 ms, about one
            // second in total; each style change is posted through runLater.
            final int TIMEOUT = 100;
            final int AMOUNT = 5;

            final String defaultStyle = "-fx-border-color: #b3b3b3; -fx-border-width: 1.0";
            final String dataWasAdded = "-fx-border-color: green; -fx-border-width: 1.0;";

            for (int i = 0; i < AMOUNT; i++) {
                updateDeviceBorder(dataWasAdded);
                try {
                    Thread.sleep(TIMEOUT);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                updateDeviceBorder(defaultStyle);
                try {
                    Thread.sleep(TIMEOUT);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void updateDeviceBorder(String style)
    {
        Platform.runLater(() -> devicePane.setStyle(style));
    }

    /**
     * Reads text fields, so it must run on the FX thread; the worker calls it through a
     * FutureTask. Only the model and session key are set.
     */
    public RegularMeasuringDeviceTO createMeasuringDevice() {
        RegularMeasuringDeviceTO device = new RegularMeasuringDeviceTO();
        device.setModel(deviceSeries.getText()
                + maxVoltageModel.getText()
                + sufModel.getText());
        device.setSessionKey(super.getSessionKey());

        return device;
    }

    @Override
    public void blockPane(boolean value){
        super.blockPane(value);
    }

    /**
     * Method to call a worker task to unload all logs from device.
     */
    @FXML
    public void unloadHistory() {
        // The counter labels become visible before the worker starts; updateHistoryLabel then
        // fills in the count.
        historyPreLabel.setVisible(true);
        history.setVisible(true);

        unloadHistoryTask = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Method to unloading history of tuning from cell.
     */
    public void unloadingHistory()
    {
        // Retry budget per log index, reset after each success. With 5, one index can fail six
        // times: the counter goes 5 to 0 on five failures, and the sixth failure breaks out.
        final int ATTEMPTS = 5;
        int attemptsCount = ATTEMPTS;
        // A new list each run, so an export holds only the last unload.
        calibrationHistory = new LinkedList<>();

        // i advances only on a successful read. Reading stops at the first null log, at
        // LogRestrictions.LOGS, or when retries run out.
        for (int i = 0; i < LogRestrictions.LOGS; ){
            // Shows the number of logs read so far before each attempt.
            updateHistoryLabel(calibrationHistory.size());

            try {
                Log log = cellAPI.getLog(i);
                // A null log ends the history; later indexes are not read.
                if (log != null) {//to detect an empty logs
                    calibrationHistory.add(log);

                    //each log is a single log, so write a new
                    i++;
                    attemptsCount = ATTEMPTS;
                }
                else{
                    break;
                }
            } catch (Exception e) {
                // The failed index is retried on the next pass because i is not advanced.
                logger.error("Error while reading log: " + i + ". Message: " + e.getMessage());
                if (attemptsCount == 0) break;
                attemptsCount--;
            }
        }
    }

    /**
     * Update histories label.
     * @param value - value of the logging entries.
     */
    public void updateHistoryLabel(int value)
    {
        Platform.runLater(() -> history.setText(String.valueOf(value)));
    }

    /**
     * Method to save the calibration history in a csv file.
     */
    @FXML
    public void saveHistoryToCsv() {
        // Property key under which the last chosen export directory is remembered.
        final String KEY_FOR_PATH_TO_HISTORY = "cell.path_to_adjustment_history";
        // One pattern serves both the file name and each log's calibration date column; the time
        // part uses dots, not colons.
        SimpleDateFormat formatForDateNow = new SimpleDateFormat("dd.MM.yyyy HH.mm");
        String date = formatForDateNow.format(new Date());
        String fileName = "Adjustment history for cell " + date + ".csv";

        FilePathChoicer filePathChoicer = new FilePathChoicer();
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("CSV", "*.csv");
        filePathChoicer.getFileChooser().getExtensionFilters().add(extFilter);
        FilePathChoicer.initPath(KEY_FOR_PATH_TO_HISTORY, filePathChoicer.getFileChooser());
        // A null result means no file was chosen, and nothing is written.
        File saveFile = filePathChoicer.choiceFilePath(fileName, "");
        if (saveFile != null) {

            //Store the selected directory
            PropertyHandler.savePathToFileDirectory(KEY_FOR_PATH_TO_HISTORY, saveFile);

            // try-with-resources closes the writer; any exception inside, including failure to
            // open the file, is reported as a failed save.
            try (
                    PrintWriter out = new PrintWriter(saveFile.toString(), "UTF-8")
            ) {
                // We add information about the device in header CSV file
                out.print(ResourceHandler.getStringResource("cell.calibration.model") + " " + regularMeasuringDeviceTO.getModel());
                out.println("");

                out.print(ResourceHandler.getStringResource("cell.calibration.serialNumber") + " " + regularMeasuringDeviceTO.getSerialNumber());
                out.println("");

                out.print(ResourceHandler.getStringResource("cell.calibration.date") + " " + date);
                out.println("");
                out.println("");

                //write a header for the values
                out.print("CalibrationDate;");
                out.print("Point1ADC;");
                out.print("Point1Voltage;");
                out.print("Point2ADC;");
                out.print("Point2Voltage;");
                out.print("k;");
                out.print("b");
                out.println("");

                // One row per log, in the order they were read from the device.
                for (Log log : calibrationHistory) {
                    Calendar cal = log.getCalibrationDate();
                    String dateTimeValue = "";
                    if (cal != null)
                    {   //format to date and time
                        // A log with no calibration date gets an empty first column.
                        dateTimeValue = formatForDateNow.format(cal.getTime());
                    }

                    out.print(
                        dateTimeValue + ";" +
                        log.getCalPoint1ADC() + ";" +
                        log.getCalPoint1Voltage() + ";" +
                        log.getCalPoint2ADC() + ";" +
                        log.getCalPoint2Voltage() + ";" +
                        formatCoefficient(calculateK(log)) + ";" +
                        formatCoefficient(calculateB(log)));
                    out.println("");
                }

                NotificationsFactory.showSuccess(ResourceHandler.getStringResource("cell.notification.successfulSavingToCSV"));
            } catch (Exception e) {
                NotificationsFactory.showError(ResourceHandler.getStringResource("cell.notification.failSavingToCSV"));
                logger.error("Error while saving calibration history to the file");
            }
        }
    }

    /**
     * Сalculate the k coefficient to convert to code to raw voltage.
     * We will use the formula for finding the line of interpolation.
     *
     * @param log of tuning.
     * @return k cofficient.
     */
    public static float calculateK(Log log) {
        // k is the slope (V2 - V1) / (ADC2 - ADC1). For points (100, 1000) and (300, 5000) this is
        // 4000 / 200 = 20.0. The float casts make the division fractional.
        long numerator = log.getCalPoint2Voltage() - log.getCalPoint1Voltage();
        long denominator = log.getCalPoint2ADC() - log.getCalPoint1ADC();
        // Equal ADC readings give positive infinity whatever the voltage difference.
        if (denominator == 0)
        {
            return Float.POSITIVE_INFINITY;
        }

        float result = (float) numerator / (float) denominator;

        return result;
    }

    /**
     * Сalculate the b coefficient to convert to code to raw voltage.
     * @param log of tuning.
     * @return b cofficient.
     */
    public static float calculateB(Log log)
    {
        // b is the intercept V1 - ADC1 * k; with the points above, 1000 - 100 * 20 = -1000. With
        // an infinite k, ADC1 = 0 gives NaN (0 times infinity), a positive ADC1 gives negative
        // infinity and a negative ADC1 gives positive infinity.
        float result = log.getCalPoint1Voltage() - (log.getCalPoint1ADC() * calculateK(log));
        return result;
    }


    /**
     * Return a string representation of the coefficient.
     * @param value coefficient.
     * @return string rep.
     */
    public static String formatCoefficient(float value){
        // Uses the default locale, so grouping and the decimal separator follow it. With exactly
        // three fraction digits, 20 becomes "20.000" and 1234.5 becomes "1,234.500" in a US
        // locale, while infinity prints as the infinity sign.
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(3);   //not more than 3 digit after the dot
        formatter.setMinimumFractionDigits(3);

        return formatter.format(value);
    }
}
