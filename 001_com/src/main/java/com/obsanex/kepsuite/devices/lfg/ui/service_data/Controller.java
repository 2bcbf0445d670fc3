/*
 * Backs the service tab: the user composes a model, full name, serial number and manufacture date,
 * and a background worker thread writes them to the device, sets the device clock to the PC time,
 * reads both back and shows them in labels. JavaFX handlers never talk to the device themselves;
 * they set volatile flags and notify the shared lock. The worker then wakes, performs the
 * requested exchange and posts every UI change back through Platform.runLater. activate asks for a
 * plain read, loadDataToDevice for a write followed by a read, and destroy ends the worker.
 */
package com.obsanex.kepsuite.devices.lfg.ui.service_data;

import com.obsanex.kepsuite.app_ui.common.notifications.NotificationsFactory;
import com.obsanex.kepsuite.app_ui.common.observers.ServiceDataChangeListener;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.container.main_api.AbstractTabController;
import com.obsanex.kepsuite.devices.lfg.adapter.Entity.AdditionalData;
import com.obsanex.kepsuite.devices.lfg.adapter.Entity.ServiceData;
import com.obsanex.kepsuite.devices.lfg.adapter.Entity.ServiceDataRestrictions;
import com.obsanex.kepsuite.devices.lfg.adapter.api.LFGAPI;
import com.obsanex.kepsuite.util.DS1307DateValidation;
import com.obsanex.kepsuite.util.DateStringConverter;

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
import javafx.scene.layout.GridPane;

import org.apache.log4j.Logger;

public class Controller extends AbstractTabController implements Initializable {

    /**
     * Creates the lock before starting the worker, because the worker's loop synchronizes on it
     * straight away; the thread keeps running until destroy is called.
     */
    public Controller() {
        lock = new Object();
        new Worker("LFGServicePaneWorker").start();
    }

    private static final Logger logger = Logger.getLogger(Controller.class.getName());

    /**
     * Holds the maximum voltage choices; changeMaxPower copies the selection into maxVoltageModel,
     * which forms the middle part of the model name.
     */
    @FXML
    private ChoiceBox maxPower;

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
    private Label currentTimeAndDateFromDevice;

    @FXML
    private GridPane devicePane;

    @FXML
    private Label mainLbl;

    @FXML
    private Label titleDataForSavingLbl;

    @FXML
    private Label maxPowerLbl;

    @FXML
    private Label modelLbl;

    @FXML
    private Label fullNameLbl;

    @FXML
    private Label serialNumberLbl;

    @FXML
    private Label manufactureDateLbl;

    @FXML
    private Label dateAndTimeLbl;

    @FXML
    private Label currentDateAndTimeLbl;

    @FXML
    private Button loadDataToDeviceBtn;

    @FXML
    private Label titleDataInDeviceLbl;

    /**
     * Request flags are written on the JavaFX thread and read by the worker; volatile makes a flag
     * set before notifyAll visible to the worker once it wakes.
     */
    private volatile boolean loadDataToDeviceTask;
    private volatile boolean updateDataFromDeviceTask;
    private volatile boolean destroyWorkerTask;
    /**
     * Captured on the JavaFX thread by loadDataToDevice before loadDataToDeviceTask is raised, so
     * the worker writes exactly the data that passed the checks.
     */
    private volatile ServiceData serviceDataToLoad;
    private final Object lock;

    private final String DEFAULT_SERIES = "LFG-";
    private final String DEFAULT_FULL_NAME = "Low-Frequency Generator";
    private final String DEFAULT_SERIAL_NUMBER = "XXXXX-XXXXX-XXXXX-XXXXX";
    private final String[] DEFAULT_MAX_VOLTAGES = {"50", "200"};
    /**
     * Index into DEFAULT_MAX_VOLTAGES selected at start, so the model first reads LFG-50 followed
     * by the suffix.
     */
    private final int INITIAL_MAX_VOLTAGE_IN_ARR = 0;


    private LFGAPI lfgAPI;

    /**
     * Set once validators are registered so that activate does not register them again;
     * changeLocale clears it so they are rebuilt.
     */
    private boolean validationWasAppended;

    private RegularMeasuringDeviceTO regularMeasuringDeviceTO;

    private ServiceDataChangeListener serviceDataChangeListenerExecutor;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        maxPower.setItems(FXCollections.observableArrayList(DEFAULT_MAX_VOLTAGES));
        deviceSeries.setText(DEFAULT_SERIES);
        // Selecting before reading getValue matters: with no selection getValue returns null and
        // the toString call below would throw.
        maxPower.getSelectionModel().select(INITIAL_MAX_VOLTAGE_IN_ARR);
        maxVoltageModel.setText((maxPower.getValue()).toString());
        fullName.setText(DEFAULT_FULL_NAME);
        serialNumber.setText(DEFAULT_SERIAL_NUMBER);
        manufactureDate.setValue(LocalDate.now());
        manufactureDate.getEditor().setId("manufactureDate");
        manufactureDate.setConverter(DateStringConverter.getConverter());

        logger.debug("SessionKey " + getSessionKey() + ". initialize in service data controller");

        loadDataToDeviceBtn.setGraphic(ResourceHandler.getImageViewResource("/ui/devices/olt/panes/summaryPane/update.png",
                15.0, 15.0));
        // Registers the validators and sets all localized texts once the injected controls exist.
        changeLocale();
    }

    @Override
    public void changeLocale() {
        // Clearing the flag makes setValidation build a fresh TextFieldValidation over the current
        // fields.
        validationWasAppended = false;
        setValidation();
        mainLbl.setText(ResourceHandler.getStringResource("deviceCommon.summaryPane.main"));
        titleDataForSavingLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.titleDataForSaving"));
        maxPowerLbl.setText(ResourceHandler.getStringResource("lfg.servicePane.maxPower"));
        modelLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.model"));
        fullNameLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.fullName"));
        serialNumberLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.serialNumber"));
        manufactureDateLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.manufactureDate"));
        dateAndTimeLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.dateAndTime"));
        currentDateAndTimeLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.toolTip.currentDateAndTime"));
        loadDataToDeviceBtn.setTooltip(new Tooltip(ResourceHandler.getStringResource("deviceCommon.toolTip.loadDataToDevice")));
        titleDataInDeviceLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.titleDataInDevice"));
    }

    @Override
    public void setRenewServiceDataObservers(ServiceDataChangeListener executor) {
        serviceDataChangeListenerExecutor = executor;
    }

    @Override
    public void setDeviceAdapter(Object deviceAdapter) {
        logger.debug("SessionKey " + getSessionKey() + ". LFGAPI is setted in service controller.");
        lfgAPI = (LFGAPI) deviceAdapter;
    }

    @Override
    public void activate() {
        // Does nothing once initialize has registered the validators; after that it asks the
        // worker for a read-only refresh.
        setValidation();
        updateDataFromDeviceTask = true;
        synchronized (lock) {
            lock.notifyAll();
        }

    }

    private void setValidation() {
        if (validationWasAppended) {
            return;
        }
        TextFieldValidation validation = new TextFieldValidation(deviceSeries, maxVoltageModel);
        validation.registerValidator(sufModel);
        validation.registerValidator(fullName);
        validation.registerValidator(serialNumber);
        validation.registerValidator(manufactureDate.getEditor());
        validationWasAppended = true;
    }

    @Override
    public void destroy() {
        logger.debug("SessionKey " + getSessionKey() + ". Destroy.");
        // The worker checks this flag in both its outer and inner loops, so after the notify it
        // leaves its wait and exits at its next check.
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
    private void changeMaxPower() {
        // Keeps the voltage part of the model in step with the choice; for example, choosing 200
        // turns LFG-50 plus suffix into LFG-200 plus suffix.
        maxVoltageModel.setText((maxPower.getValue()).toString());
    }

    /**
     * Runs the label update on the JavaFX thread because the worker calls it. A null serviceData
     * leaves every label unchanged, while a null manufacture date or missing additional data shows
     * an empty string.
     */
    private void updateDataFromDevice(ServiceData serviceData, AdditionalData additionalData) {
        Platform.runLater(() -> {
            if (serviceData == null) {
                return;
            }
            modelFromDevice.setText(serviceData.getModel());
            fullNameFromDevice.setText(serviceData.getFullName());
            serialNumberFromDevice.setText(serviceData.getSerialNumber());
            Calendar cal = serviceData.getManufactureDate();
            // The manufacture date uses the date-only format; the device clock below uses the
            // date-and-time format.
            SimpleDateFormat df = new SimpleDateFormat(DateStringConverter.getDateFormat());
            String dateTimeValue = "";
            if (cal != null) {
                dateTimeValue = df.format(cal.getTime());
            }
            manufactureDateFromDevice.setText(dateTimeValue);
            cal = additionalData == null ? null : additionalData.getCurrentDateAndTime();
            df = new SimpleDateFormat(DateStringConverter.getDateAndTimeFormat());
            dateTimeValue = "";
            if (cal != null) {
                dateTimeValue = df.format(cal.getTime());
            }
            currentTimeAndDateFromDevice.setText(dateTimeValue);

        });
    }

    @FXML
    private void loadDataToDevice() {
        // Refuses to sync when the PC date itself lies outside the range DS1307DateValidation
        // accepts, since the worker writes that same clock to the device.
        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat(DateStringConverter.getDateFormat());
        String dt = df.format(c.getTime());
        if (DS1307DateValidation.beforeMinDate(dt) || DS1307DateValidation.afterMaxDate(dt)) {
            NotificationsFactory.showWarning(ResourceHandler
                    .getStringResource("deviceCommon.notification.error.errorSynchronizedTime") +
                    "\n" + ResourceHandler.getStringResource("deviceCommon.toolTip.invalidDS1207Date"));
            return;
        }

        // A manufacture date outside that range, or data failing the ServiceDataRestrictions check
        // below, aborts without any notification.
        if (DS1307DateValidation.beforeMinDate(manufactureDate.getEditor().getText()) ||
                DS1307DateValidation.afterMaxDate(manufactureDate.getEditor().getText())) {
            return;
        }
        ServiceData serviceData = getServiceData();
        if (!ServiceDataRestrictions.ServiceDataIsCorrect(serviceData)) {
            return;
        }
        // Stores the data before raising the flag, so the worker never sees the flag without the
        // matching data.
        serviceDataToLoad = serviceData;
        loadDataToDeviceTask = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Builds the model by joining series, voltage and suffix, for example LFG- + 200 + suffix; it
     * expects the date picker to hold a value.
     */
    private ServiceData getServiceData() {
        ServiceData serviceData = new ServiceData();
        serviceData.setModel(deviceSeries.getText() + maxVoltageModel.getText() + sufModel.getText());
        serviceData.setFullName(fullName.getText());
        serviceData.setSerialNumber(serialNumber.getText());
        // LocalDate months run from 1 to 12 but Calendar months start at 0, hence the minus one:
        // March gives 3 - 1 = 2, which is Calendar.MARCH; the time of day is midnight.
        Calendar c = new GregorianCalendar(
                manufactureDate.getValue().getYear(),
                manufactureDate.getValue().getMonth().getValue() - 1,
                manufactureDate.getValue().getDayOfMonth());

        serviceData.setManufactureDate(c);
        return serviceData;
    }

    private AdditionalData getAdditionalData() {
        AdditionalData additionalData = new AdditionalData();
        // Taken at the moment the worker writes, so the device clock is set to the PC time of the
        // write.
        additionalData.setCurrentDateAndTime(Calendar.getInstance());
        return additionalData;
    }


    /**
     * Single background thread for all device exchanges of this tab, so reads and writes never
     * overlap.
     */
    private class Worker extends Thread {

        public Worker(String name) {
            super(name);
        }

        @Override
        public void run() {
            while (!destroyWorkerTask) {
                synchronized (lock) {
                    try {
                        // Rechecks the flags in a loop, so a spurious wakeup does not start work
                        // and a flag raised before waiting skips the wait; an interrupt is logged
                        // and the outer loop carries on.
                        while (!destroyWorkerTask && !loadDataToDeviceTask && !updateDataFromDeviceTask) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        logger.error("Error while blocking thread.");
                    }
                }
                // A write takes precedence and also clears a pending read, since the write path
                // reads the device back afterwards anyway.
                if (loadDataToDeviceTask) {
                    loadDataToDeviceTask = false;
                    updateDataFromDeviceTask = false;
                    try {
                        // Writes the service data first and the clock only if that succeeded. A
                        // false result from either, or a null read-back below, ends in the
                        // connection error notification.
                        if (!lfgAPI.setServiceData(serviceDataToLoad) || !lfgAPI.setAdditionalData(getAdditionalData())) {
                            throw new RuntimeException();
                        }
                        ServiceData serviceData = lfgAPI.getServiceData();
                        AdditionalData additionalData = lfgAPI.getAdditionalData();
                        if (serviceData == null || additionalData == null) {
                            throw new RuntimeException();
                        }
                        updateDataFromDevice(serviceData, additionalData);
                        NotificationsFactory.showSuccess(ResourceHandler.getStringResource("deviceCommon.notification.success.wasSaved"));

                        // createMeasuringDevice reads text fields, so it runs on the JavaFX thread
                        // through a FutureTask; get blocks the worker until that has run, and the
                        // result then goes to the change listener.
                        FutureTask<RegularMeasuringDeviceTO> device = new FutureTask<>(Controller.this::createMeasuringDevice);
                        Platform.runLater(device);
                        serviceDataChangeListenerExecutor.executeServiceDataChange(device.get());
                        // Runs after the listener, so the green flash follows a completed save.
                        blinkDeviceBorder();

                    } catch (Exception e) {
                        NotificationsFactory
                                .showError(ResourceHandler.getStringResource("deviceCommon.notification.connectionIsFail"));
                        logger.error("Error while reading data from device.");
                    }

                } else if (updateDataFromDeviceTask) {
                    // Plain refresh requested by activate; a failure shows the same connection
                    // error.
                    updateDataFromDeviceTask = false;
                    try {
                        updateDataFromDevice(lfgAPI.getServiceData(), lfgAPI.getAdditionalData());
                    } catch (Exception e) {
                        NotificationsFactory.
                                showError(ResourceHandler.getStringResource("deviceCommon.notification.connectionIsFail"));
                        logger.error("Error while reading data from device.");
                    }
                }
            }
            logger.debug("Worker thread on service pane finished task.");

        }

        /**
         * Flashes the device pane border green five times, each phase lasting 100 ms, so the blink
         * takes about 5 × (100 + 100) = 1000 ms on the worker thread, during which the worker
         * takes no new requests.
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
     * Posted to the JavaFX thread because its callers run on the worker.
     */
    private void updateDeviceBorder(final String style) {
        Platform.runLater(() -> devicePane.setStyle(style));
    }

    /**
     * Must run on the JavaFX thread since it reads text fields; the model is built the same way as
     * in getServiceData, so listeners see the saved name tagged with this tab's session key.
     */
    public RegularMeasuringDeviceTO createMeasuringDevice() {
        RegularMeasuringDeviceTO device = new RegularMeasuringDeviceTO();
        device.setModel(deviceSeries.getText() + maxVoltageModel.getText() + sufModel.getText());
        device.setSessionKey(super.getSessionKey());
        return device;
    }

}
