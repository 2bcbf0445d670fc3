/*
 * Drives the OLT summary tab. It shows identity, firmware and calibration data read from the
 * device, and lets the user write a nickname, last calibration date, calibration interval or the
 * current clock back to it. FX handlers only check input, set a volatile task flag and notify the
 * shared lock. A single Worker thread, started in the constructor, waits on that lock, runs one
 * pending task per pass and talks to the device through the OLTAPI adapter. Results return to the
 * screen through Platform.runLater, and UI values the worker needs are read with a FutureTask run
 * on the FX thread. Every task reads oltapi, so setDeviceAdapter must be called before the first
 * one runs.
 */
package com.obsanex.kepsuite.devices.olt.ui.summary_data;

import com.obsanex.kepsuite.app_ui.common.notifications.NotificationsFactory;
import com.obsanex.kepsuite.app_ui.common.observers.ServiceDataChangeListener;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.app_ui.elements.CustomLabel;
import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.container.main_api.AbstractTabController;
import com.obsanex.kepsuite.devices.olt.adapter.api.OLTAPI;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLT;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLTRestrictions;
import com.obsanex.kepsuite.devices.olt.ui.change_firmware.OLTChangeFirmwareBuilder;
import com.obsanex.kepsuite.util.DS1307DateValidation;
import com.obsanex.kepsuite.util.DateStringConverter;
import com.obsanex.kepsuite.util.FirmwareNameParser;
import com.obsanex.kepsuite.util.GeneralUtil;

import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;

import org.apache.log4j.Logger;

public class Controller extends AbstractTabController implements Initializable{
    public Controller (){
        // The worker starts before FXML fields are injected. This is harmless because it only
        // blocks on the lock until some task flag is set.
        Thread worker = new Worker("OLTSummaryPaneWorker");
        worker.start();
    }
    private static final Logger logger = Logger.getLogger(Controller.class.getName());

    /**
     * Set from outside through setAvailableFirmwareVersion and compared with the device's version
     * on each refresh. While it is null the refresh takes the no-update branch, so the change
     * button stays disabled.
     */
    private String availableFirmwareVersion;
    @FXML private Label firmwareVersionLbl;
    @FXML private CustomLabel availableFirmwareLbl;
    @FXML private Button firmwareChangeBtn;
    @FXML private CustomLabel firmwareDescriptionLbl;
    @FXML private Label maxVoltageFromDeviceLbl;
    @FXML private Label modelFromDeviceLbl;
    @FXML private TextField nickNameTxtf;
    @FXML private Label fullNameFromDeviceLbl;
    @FXML private Label serialNumberFromDeviceLbl;
    @FXML private DatePicker lastCalibrationDateDtp;
    @FXML private TextField calibrationIntervalTxtf;
    @FXML private Label nextCalibrationDateLbl;

    @FXML private Label mainLbl;
    @FXML private Label modelLbl;
    @FXML private Label fullNameLbl;
    @FXML private Label serialNumberLbl;

    @FXML private Label maxVoltageLbl;
    @FXML private Label fVersionLbl;
    @FXML private Label avFirmwareLbl;


    @FXML private Label settingsLbl;
    @FXML private Label nickNameLbl;
    @FXML private Button saveNicknameBtn;
    @FXML private Label dateAndTimeLbl;
    @FXML private Button synchronizeBtn;
    @FXML private Label lastCalibrationDateLbl;
    @FXML private Button saveLastCalibrationDateBtn;
    @FXML private Label calibrationIntervalLbl;
    @FXML private Button saveCalibrationIntervalBtn;
    @FXML private Label nxtCalibrationDateLbl;

    /**
     * Pending-task flags shared by the FX thread and the worker. Each handler sets one, and the
     * matching worker method clears it before its device I/O starts. A click made during that I/O
     * therefore queues exactly one more run.
     */
    private volatile boolean updateDataFromDeviceTask;
    private volatile boolean saveNicknameTask;
    private volatile boolean saveLastCalibrationDateTask;
    private volatile boolean saveCalibrationIntervalTask;
    private volatile boolean saveCurrentDateAndTimeTask;
    private volatile boolean destroyWorker;
    /**
     * Monitor the worker waits on. Every flag setter calls notifyAll on it so the worker wakes and
     * rechecks the flags.
     */
    private final Object lock = new Object();

    /**
     * Adapter for every device read and write. It is cast from setDeviceAdapter and used only on
     * the worker thread.
     */
    private OLTAPI oltapi;
    /**
     * Receives a RegularMeasuringDeviceTO built from the current fields after a nickname has been
     * saved.
     */
    private ServiceDataChangeListener serviceDataChangeListenerExecutor;
    /**
     * Kept after the dialog closes so destroy can release it.
     */
    private OLTChangeFirmwareBuilder firmwareUI;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // The DatePicker's editor is an inner TextField with no FXML id. TextFieldValidation picks
        // its rule by control id, so without this id the date field would get no rule.
        lastCalibrationDateDtp.getEditor().setId("lastCalibrationDateDtp");
        lastCalibrationDateDtp.setConverter(DateStringConverter.getConverter());

        double BTN_SIZE = 15;
        saveNicknameBtn.setGraphic(ResourceHandler.getImageViewResource("/ui/devices/olt/panes/summaryPane/update.png", BTN_SIZE, BTN_SIZE));
        saveLastCalibrationDateBtn.setGraphic(ResourceHandler.getImageViewResource("/ui/devices/olt/panes/summaryPane/update.png", BTN_SIZE, BTN_SIZE));
        saveCalibrationIntervalBtn.setGraphic(ResourceHandler.getImageViewResource("/ui/devices/olt/panes/summaryPane/update.png", BTN_SIZE, BTN_SIZE));

        logger.debug("SessionKey " + getSessionKey() + ". initialize in summary data controller");
        // setValidation runs inside changeLocale, so this call also registers the field
        // validators.
        changeLocale();
    }

    @Override
    public void changeLocale(){
        setValidation();

        mainLbl.setText(ResourceHandler.getStringResource("deviceCommon.summaryPane.main"));
        modelLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.model"));
        fullNameLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.fullName"));
        serialNumberLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.serialNumber"));

        maxVoltageLbl.setText(ResourceHandler.getStringResource("deviceCommon.summaryTab.maxVoltage"));
        fVersionLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.firmware"));
        avFirmwareLbl.setText(ResourceHandler.getStringResource("deviceCommon.summaryTab.availableFirmware"));
        firmwareChangeBtn.setText(ResourceHandler.getStringResource("deviceCommon.summaryTab.changeFirmware"));

        settingsLbl.setText(ResourceHandler.getStringResource("olt.summaryTab.settings"));
        nickNameLbl.setText(ResourceHandler.getStringResource("olt.summaryTab.nickName"));
        saveNicknameBtn.setTooltip(new Tooltip(ResourceHandler.getStringResource("deviceCommon.toolTip.loadDataToDevice")));
        dateAndTimeLbl.setText(ResourceHandler.getStringResource("deviceCommon.serviceTab.dateAndTime"));
        synchronizeBtn.setText(ResourceHandler.getStringResource("olt.summaryTab.toolTip.synchronize"));
        lastCalibrationDateLbl.setText(ResourceHandler.getStringResource("olt.summaryTab.lastCalibrationDate"));
        saveLastCalibrationDateBtn.setTooltip(new Tooltip(ResourceHandler.getStringResource("deviceCommon.toolTip.loadDataToDevice")));
        calibrationIntervalLbl.setText(ResourceHandler.getStringResource("olt.summaryTab.calibrationInterval"));
        saveCalibrationIntervalBtn.setTooltip(new Tooltip(ResourceHandler.getStringResource("deviceCommon.toolTip.loadDataToDevice")));
        nxtCalibrationDateLbl.setText(ResourceHandler.getStringResource("olt.summaryTab.nextCalibrationDate"));

        // CustomLabels with a bundle name hold a resource key rather than fixed text, so they are
        // re-read in the new locale. A null bundle name leaves the current text as it is.
        if(availableFirmwareLbl.getBundleName() != null){
            availableFirmwareLbl.setText(ResourceHandler.getStringResource(availableFirmwareLbl.getBundleName()));
        }
        if(firmwareDescriptionLbl.getBundleName() != null){
            firmwareDescriptionLbl.setText(ResourceHandler.getStringResource(firmwareDescriptionLbl.getBundleName()));
        }
    }
    @Override
    public void setAvailableFirmwareVersion(String firmwareVersion){
        this.availableFirmwareVersion = firmwareVersion;
    }
    /**
     * When click on firmware button change
     */
    @FXML
    public void changeFirmware(){
        // A new builder is made per click, and the serial port comes from the tab base class.
        this.firmwareUI = new OLTChangeFirmwareBuilder();
        firmwareUI.changeLocale();
        firmwareUI.setSerialPort(super.getSerialPort());
        firmwareUI.showDialog();

        // The result is read after showDialog returns. On success activate queues a refresh, so
        // the new firmware version is read back from the device.
        if(firmwareUI.changingFirmwareWasFinishedWithSuccess()){
            activate();
        }
    }
    @Override
    public void setRenewServiceDataObservers(ServiceDataChangeListener executor) {
        this.serviceDataChangeListenerExecutor = executor;
    }

    @Override
    public void setDeviceAdapter(final Object deviceAdapter) {
        logger.debug("SessionKey " + getSessionKey() + ". OLTAPI is setted in summary controller.");
        this.oltapi = (OLTAPI) deviceAdapter;
    }

    @Override
    public void activate(){
        // The flag is set before notifying, so the worker sees it when it rechecks its wait
        // condition under the lock.
        updateDataFromDeviceTask = true;
        synchronized(lock){
            lock.notifyAll();
        }
    }

    private void setValidation(){
        // Each call builds a new TextFieldValidation, so every locale change registers the three
        // fields with a fresh ValidationSupport.
        TextFieldValidation validation = new TextFieldValidation();

        validation.registerValidator(nickNameTxtf);
        validation.registerValidator(calibrationIntervalTxtf);
        validation.registerValidator(lastCalibrationDateDtp.getEditor());
    }

    @FXML
    public void saveNickname(){
        // Uses the same nickname rules the validator shows. Invalid input is dropped silently and
        // only the field decoration signals it.
        if(!OLTRestrictions.numberOfCharsInNicknameIsCorrect(nickNameTxtf.getText()) ||
                !OLTRestrictions.charsInNicknameAreCorrect(nickNameTxtf.getText())){
            return;
        }
        saveNicknameTask = true;
        synchronized (lock){
            lock.notifyAll();
        }
    }

    @FXML
    public void saveLastCalibrationDate(){
        // Checks the editor text, not the picker value, so text the user typed but the picker has
        // not yet committed is still range-checked.
        if(DS1307DateValidation.beforeMinDate(lastCalibrationDateDtp.getEditor().getText()) ||
                DS1307DateValidation.afterMaxDate(lastCalibrationDateDtp.getEditor().getText())){
            return;
        }
        saveLastCalibrationDateTask = true;
        synchronized (lock){
            lock.notifyAll();
        }
    }

    @FXML
    public void saveCalibrationInterval(){
        // isInteger runs first, and the short-circuiting || keeps Integer.decode from being called
        // on non-numeric text.
        if(!GeneralUtil.isInteger(calibrationIntervalTxtf.getText()) ||
                !OLTRestrictions.calibrationIntervalIsCorrect(Integer.decode(calibrationIntervalTxtf.getText()))){
            return;
        }
        saveCalibrationIntervalTask = true;
        synchronized (lock){
            lock.notifyAll();
        }
    }
    @FXML
    public void saveCurrentDateAndTime(){
        // Only the date part, formatted with the date-only pattern, is checked against the clock
        // range. The worker takes its own fresh Calendar when the task actually runs.
        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat(DateStringConverter.getDateFormat());
        String dt = df.format(c.getTime());

        if(DS1307DateValidation.beforeMinDate(dt) || DS1307DateValidation.afterMaxDate(dt)){
            NotificationsFactory.showWarning(ResourceHandler.getStringResource("deviceCommon.notification.error.errorSynchronizedTime") + "\n"
                    + ResourceHandler.getStringResource("deviceCommon.toolTip.invalidDS1207Date"));
            return;
        }
        saveCurrentDateAndTimeTask = true;
        synchronized (lock){
            lock.notifyAll();
        }
    }

    @Override
    public void destroy(){
        logger.debug("SessionKey " + getSessionKey() + ". Destroy.");

        if(firmwareUI!=null){
            firmwareUI.destroy();
        }
        // Setting destroyWorker and notifying ends both the inner wait and the outer loop of the
        // worker.
        destroyWorker = true;
        synchronized(lock){
            lock.notifyAll();
        }
    }

    /**
     * Waits on the lock while no task is pending and runs one pending task per pass;
     * refreshing data from the device has the lowest priority.
     */
    private class Worker extends Thread{
        public Worker(String name){
            super(name);
        }
        public void run(){
            // The flags are checked under the lock before waiting. A notify sent before the worker
            // reached wait is then not lost, and spurious wakeups just loop again.
            while(!destroyWorker){
                synchronized (lock){
                    try{
                        while(!destroyWorker && !saveNicknameTask && !saveLastCalibrationDateTask && !saveCalibrationIntervalTask
                                && !saveCurrentDateAndTimeTask && !updateDataFromDeviceTask){
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        logger.error("Error while blocking thread.");
                    }
                }
                // Fixed priority, one task per pass, with the refresh last. For example, if a
                // nickname save and an interval save are both pending, the nickname runs first and
                // the next pass runs the interval without waiting.
                if(saveNicknameTask){
                    loadNicknameInDevice();
                } else if (saveLastCalibrationDateTask){
                    loadLastCalibrationDateInDevice();
                } else if (saveCalibrationIntervalTask){
                    loadCalibrationIntervalInDevice();
                } else if (saveCurrentDateAndTimeTask){
                    loadCurrentDateAndTimeInDevice();
                } else if (updateDataFromDeviceTask){
                    // Cleared before the read, so an activate call arriving during the read
                    // schedules one more refresh.
                    updateDataFromDeviceTask = false;
                    updateDataFromDevice(oltapi.getDevice());
                }
            }
            logger.debug("Worker thread on summary pane was stopped.");
        }
    }

    private void updateDataFromDevice(OLT olt){
        // The null check and all field updates run on the FX thread. A null device shows only the
        // connection-failure notification and leaves the old values.
        Platform.runLater(() -> {
            if(olt==null){
                NotificationsFactory.showError(ResourceHandler.getStringResource("deviceCommon.notification.connectionIsFail"));
                return;
            }

            firmwareVersionLbl.setText(olt.getFirmwareVersion());
            maxVoltageFromDeviceLbl.setText(String.valueOf(olt.getMaxVoltage()));
            modelFromDeviceLbl.setText(olt.getModel());
            nickNameTxtf.setText(olt.getNickname());
            fullNameFromDeviceLbl.setText(olt.getFullName());
            serialNumberFromDeviceLbl.setText(olt.getSerialNumber());
            Calendar cal = olt.getLastCalibrationDate();
            SimpleDateFormat df = new SimpleDateFormat(DateStringConverter.getDateFormat());
            LocalDate date = null;
            if(cal != null){
                // Converts the Calendar to a LocalDate by formatting and parsing with the same
                // pattern, so the pattern must hold year, month and day for the parse to succeed.
                date = LocalDate.parse(df.format(cal.getTime()), DateTimeFormatter.ofPattern(DateStringConverter.getDateFormat()));
            }
            lastCalibrationDateDtp.setValue(date);
            calibrationIntervalTxtf.setText(String.valueOf(olt.getCalibrationInterval()));
            // cal's date was already taken above. updateNextCalibrationDate posts its own
            // runLater, which runs after this lambda and then shifts cal in place.
            updateNextCalibrationDate(olt.getCalibrationInterval(), cal);

            // Enables the change button only when the available version ranks above the one shown.
            // For example, a comparison result of 1 shows the available version and the update
            // text.
            if(firmwareVersionLbl!= null && availableFirmwareVersion != null && FirmwareNameParser.compareFirmwares(availableFirmwareVersion, firmwareVersionLbl.getText()) > 0){
                availableFirmwareLbl.setText(availableFirmwareVersion);
                firmwareChangeBtn.setDisable(false);
                firmwareDescriptionLbl.setBundleName("deviceCommon.summaryTab.haveToUpdateFirmware");
                firmwareDescriptionLbl.setText(ResourceHandler.getStringResource(firmwareDescriptionLbl.getBundleName()));
            } else {
                // Resets both CustomLabels to their no-update state. Clearing the description's
                // bundle name keeps changeLocale from filling that label again.
                availableFirmwareLbl.setBundleName("deviceCommon.summaryTab.availableNewFirmware");
                availableFirmwareLbl.setText(ResourceHandler.getStringResource(availableFirmwareLbl.getBundleName()));
                firmwareChangeBtn.setDisable(true);
                firmwareDescriptionLbl.setBundleName(null);
                firmwareDescriptionLbl.setText("");
            }
        });
    }
    /**
     * Adds the interval in months to the given calendar in place and shows the result. Callers
     * must pass a calendar they do not need afterwards, which is why
     * loadLastCalibrationDateInDevice passes a clone. For example, 12 months moves the date one
     * year ahead. If now is later than that the label turns red, otherwise green. A null date
     * leaves the label unchanged.
     */
    private void updateNextCalibrationDate(int months, Calendar lastCalibrationDate){
        Platform.runLater(() -> {
            if(lastCalibrationDate == null){
                return;
            }
            SimpleDateFormat df = new SimpleDateFormat(DateStringConverter.getDateFormat());
            lastCalibrationDate.add(GregorianCalendar.MONTH, months);
            nextCalibrationDateLbl.setText("  " + df.format(lastCalibrationDate.getTime()));

            if(Calendar.getInstance().getTime().compareTo(lastCalibrationDate.getTime()) > 0){
                nextCalibrationDateLbl.setStyle("-fx-text-fill: red");
            } else {
                nextCalibrationDateLbl.setStyle("-fx-text-fill: green");
            }
        });
    }

    /**
     * Runs on the worker thread. It reads the device, replaces the nickname, and writes the whole
     * device record back.
     */
    public void loadNicknameInDevice() {
        saveNicknameTask = false;
        OLT olt = null;
        try{
            olt = oltapi.getDevice();
            // Text fields may only be read on the FX thread. get blocks the worker until that
            // runnable has run there.
            FutureTask<String> nickname = new FutureTask<>(() -> nickNameTxtf.getText());
            Platform.runLater(nickname);
            olt.setNickname(nickname.get());
            // setAllData reports failure as false. Throwing here routes that case into the same
            // failure notification as an exception.
            if(!oltapi.setAllData(olt)){
                throw new RuntimeException();
            }
            NotificationsFactory.showSuccess(ResourceHandler.getStringResource("olt.summaryTab.nickName") + "\n"
                    + olt.getNickname() + "\n" + ResourceHandler.getStringResource("deviceCommon.notification.success.wasSaved"));
            // createMeasuringDevice reads UI fields, so it is built and sent inside runLater.
            Platform.runLater(() -> serviceDataChangeListenerExecutor.executeServiceDataChange(createMeasuringDevice()));
        }catch(Exception e){
            NotificationsFactory.showError(ResourceHandler.getStringResource("deviceCommon.notification.connectionIsFail"));
            logger.error("Error while writing data to device.");
        }
    }

    public void loadLastCalibrationDateInDevice() {
        saveLastCalibrationDateTask = false;
        OLT olt = null;
        Calendar c = null;
        try{
            olt = oltapi.getDevice();
            // Calendar months start at 0 while java.time months run 1 to 12, hence the -1. For
            // example, March is 3 in LocalDate and 2 in GregorianCalendar.
            FutureTask<Calendar> date = new FutureTask<>(() -> new GregorianCalendar(lastCalibrationDateDtp.getValue().getYear(),
                    lastCalibrationDateDtp.getValue().getMonth().getValue() - 1,
                    lastCalibrationDateDtp.getValue().getDayOfMonth()));
            Platform.runLater(date);
            c = date.get();
            olt.setLastCalibrationDate(c);
            if(!oltapi.setAllData(olt)){
                throw new RuntimeException();
            }
            // The date is read back from the device object after the write, so the notification
            // shows what the object holds.
            c = olt.getLastCalibrationDate();
            DateFormat df = new SimpleDateFormat(DateStringConverter.getDateFormat());
            // Cloned because updateNextCalibrationDate shifts the calendar forward, which would
            // otherwise change the date formatted for the message below.
            updateNextCalibrationDate(olt.getCalibrationInterval(), (Calendar) c.clone());
            NotificationsFactory.showSuccess(ResourceHandler.getStringResource("olt.summaryTab.lastCalibrationDate") + "\n"
                    + df.format(c.getTime())  + "\n" + ResourceHandler.getStringResource("deviceCommon.notification.success.wasSaved"));
        }catch(Exception e){
            NotificationsFactory.showError(ResourceHandler.getStringResource("deviceCommon.notification.connectionIsFail"));
            logger.error("Error while reading / writing data to device.");
        }
    }

    public void loadCalibrationIntervalInDevice() {
        saveCalibrationIntervalTask = false;
        OLT olt = null;

        try{
            olt = oltapi.getDevice();
            FutureTask<String> interval = new FutureTask<>(() -> calibrationIntervalTxtf.getText());
            Platform.runLater(interval);
            // The text has already passed the integer check in saveCalibrationInterval. A parse
            // failure here still reaches the catch and shows the failure notification.
            olt.setCalibrationInterval(Integer.parseInt(interval.get()));
            if(!oltapi.setAllData(olt)){
                throw new RuntimeException();
            }
            // Recomputes the next calibration date right away with the new interval, without a
            // full refresh.
            updateNextCalibrationDate(olt.getCalibrationInterval(), olt.getLastCalibrationDate());
            NotificationsFactory.showSuccess(ResourceHandler.getStringResource("olt.summaryTab.calibrationInterval") + "\n"
                    + olt.getCalibrationInterval() + "\n" + ResourceHandler.getStringResource("deviceCommon.notification.success.wasSaved"));
        }catch(Exception e){
            NotificationsFactory.showError(ResourceHandler.getStringResource("deviceCommon.notification.connectionIsFail"));
            logger.error("Error while reading / writing data to device.");
        }
    }
    public void loadCurrentDateAndTimeInDevice() {
        saveCurrentDateAndTimeTask = false;
        OLT olt = null;

        try{
            olt = oltapi.getDevice();
            // The time written is taken when the worker runs, not at click time. It uses a
            // dedicated adapter call instead of setAllData.
            olt.setCurrentDate(Calendar.getInstance());
            if(!oltapi.setCurrentDate(olt)){
                throw new RuntimeException();
            }
            Calendar c = olt.getCurrentDate();
            // Unlike the calibration messages, this one uses the date-and-time pattern, so the
            // written time is shown too.
            DateFormat df = new SimpleDateFormat(DateStringConverter.getDateAndTimeFormat());
            NotificationsFactory.showSuccess(ResourceHandler.getStringResource("deviceCommon.serviceTab.dateAndTime") + "\n"
                    + df.format(c.getTime())  + "\n" + ResourceHandler.getStringResource("deviceCommon.notification.success.wasSaved"));
        }catch(Exception e){
            NotificationsFactory.showError(ResourceHandler.getStringResource("deviceCommon.notification.connectionIsFail"));
            logger.error("Error while reading / writing data to device.");
        }
    }

    /**
     * Reads UI fields, so callers must run it on the FX thread.
     */
    public RegularMeasuringDeviceTO createMeasuringDevice(){
        RegularMeasuringDeviceTO device = new RegularMeasuringDeviceTO();
        device.setNickname(nickNameTxtf.getText());
        device.setModel(modelFromDeviceLbl.getText());
        device.setSessionKey(super.getSessionKey());

        return device;
    }
}
