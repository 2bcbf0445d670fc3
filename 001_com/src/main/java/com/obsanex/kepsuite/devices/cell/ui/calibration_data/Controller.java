/*
 * Drives the cell calibration tab. A worker thread, started in the constructor, blocks on lock
 * until the tab is activated, then polls the device through cellAPI every 100 ms. It hands each
 * reading to the FX thread, which rewrites the single row of measurementTable and recolors the
 * battery column. Once the device descriptor arrives, one check-point row per 10000 step is built;
 * its calc button compares a typed reference voltage with the latest reading and fills in the
 * difference, the percentage and a 1 % tolerance band. The rows can then be exported as a
 * semicolon-separated CSV file.
 */
package com.obsanex.kepsuite.devices.cell.ui.calibration_data;

import com.obsanex.kepsuite.app_ui.common.notifications.NotificationsFactory;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.PropertyHandler;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.app_ui.elements.FilePathChoicer;
import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.container.main_api.AbstractTabController;
import com.obsanex.kepsuite.devices.cell.adapter.api.CellAPI;
import com.obsanex.kepsuite.devices.cell.adapter.entity.MeasurementData;
import com.obsanex.kepsuite.devices.cell.adapter.entity.MeasurementDataRestriction;
import com.obsanex.kepsuite.devices.cell.adapter.entity.MeasurementDataTO;
import com.obsanex.kepsuite.devices.cell.ui.adjustment_data.NumberTextField;

import java.io.File;
import java.io.PrintWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.stage.FileChooser;

import org.apache.log4j.Logger;

public class Controller
        extends AbstractTabController implements Initializable {

    private static final Logger logger =
            Logger.getLogger(Controller.class.getName());

    //-----------------------------------------------------------------------
    // Controller fields
    //-----------------------------------------------------------------------
    // FX inputs:
    @FXML
    private TableView<MeasurementDataTO> measurementTable;
    @FXML
    private TableColumn<MeasurementDataTO, String> voltageColumn;
    @FXML
    private TableColumn<MeasurementDataTO, String> crestFactorColumn;
    @FXML
    private TableColumn<MeasurementDataTO, String> frequencyColumn;
    @FXML
    private TableColumn<MeasurementDataTO, String> batteryVoltageColumn;

    @FXML
    private TableView<TableTO> mainTable;
    @FXML
    private TableColumn<TableTO, String> checkPointColumn;
    @FXML
    private TableColumn<TableTO, String> setValueColumn;
    @FXML
    private TableColumn<TableTO, InputVoltageArea> referenceColumn;

    @FXML
    private TableColumn<TableTO, String> difPercentageColumn;
    @FXML
    private TableColumn<TableTO, String> difVoltageColumn;
    @FXML
    private TableColumn<TableTO, String> lowLevelColumn;
    @FXML
    private TableColumn<TableTO, String> highLevelColumn;


    @FXML
    private Label dataFromCellLb;
    @FXML
    private Label voltageColumnLb;
    @FXML
    private Label crestFactorColumnLb;
    @FXML
    private Label frequencyColumnLb;
    @FXML
    private Label batteryVoltageColumnLb;

    @FXML
    private Label calibrationDataLb;
    @FXML
    private Label checkPointColumnLb;
    @FXML
    private Label setValueColumnLb;
    @FXML
    private Label referenceColumnLb;

    @FXML
    private Label difVoltageColumnLb;
    @FXML
    private Label difPercentageColumnLb;
    @FXML
    private Label lowLevelColumnLb;
    @FXML
    private Label highLevelColumnLb;

    @FXML
    private Button saveToCSVBtn;
    @FXML
    private Tooltip saveToCSVTip;

    // Other:
    private final int HIGH_CELL_IN_MAIN_TABLE = 35;
    /**
     * Tooltip shared by every calc button; it is replaced on each locale change and reassigned to
     * the existing buttons.
     */
    private Tooltip calc;
    /**
     * Holds one row, added in the constructor; readMeasurementData rewrites element 0 in place
     * instead of replacing it, so the table keeps the same item.
     */
    private ObservableList<MeasurementDataTO> measurementData;
    /**
     * Latest device reading. It starts as empty data so checkBattery and the calc handlers never
     * see null; the worker replaces it on each poll.
     */
    private MeasurementData currentMeasurementData;
    /**
     * Backs mainTable. addRows puts the same TableTO objects both here and in calibrationData,
     * which the CSV export iterates.
     */
    private ObservableList<TableTO> tableData;
    private LinkedList<TableTO> calibrationData;
    private CellAPI cellAPI;
    /**
     * Monitor the worker waits on while the tab is inactive; activate and destroy notify it.
     */
    private Object lock = new Object();
    private RegularMeasuringDeviceTO regularMeasuringDeviceTO;
    /**
     * Both flags are read by the worker thread outside the lock, hence volatile.
     */
    private volatile boolean paneIsActivate;
    private volatile boolean destroyWorker;
    /**
     * Null until addRows runs, which is why changeLocale checks it.
     */
    private LinkedList<Button> calcButtons;
    /**
     * Item of the last row whose hover state changed, so its calc button can be hidden when the
     * hover moves elsewhere.
     */
    private TableTO wasHoveredRow;


    //-----------------------------------------------------------------------
    // Controller constructor
    //-----------------------------------------------------------------------
    public Controller() {
        // The worker starts at once but blocks immediately, because paneIsActivate stays false
        // until activate is called.
        new Worker("CalibrationPaneWorker").start();

        measurementData = FXCollections.observableArrayList();
        // A placeholder reading fills the measurement row until the first poll arrives.
        currentMeasurementData = MeasurementData.getEmptyMeasurementData();
        MeasurementDataTO to = new MeasurementDataTO();
        MeasurementDataTO.convertObject(currentMeasurementData, to);
        measurementData.add(to);

        tableData = FXCollections.observableArrayList();
        calibrationData = new LinkedList<>();
    }


    //-----------------------------------------------------------------------
    // Methods of initialization
    //-----------------------------------------------------------------------
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        voltageColumn.setCellValueFactory(
                new PropertyValueFactory<MeasurementDataTO, String>("voltage"));
        crestFactorColumn.setCellValueFactory(
                new PropertyValueFactory<MeasurementDataTO, String>("crestFactor"));
        frequencyColumn.setCellValueFactory(
                new PropertyValueFactory<MeasurementDataTO, String>("frequency"));
        batteryVoltageColumn.setCellValueFactory(
                new PropertyValueFactory<MeasurementDataTO, String>("batteryVoltage"));

        measurementTable.setItems(measurementData);
        // A null selection model disables row selection; mainTable gets the same below.
        measurementTable.setSelectionModel(null);


        checkPointColumn.setCellValueFactory(
                new PropertyValueFactory<TableTO, String>("checkPointTO"));
        setValueColumn.setCellValueFactory(
                new PropertyValueFactory<TableTO, String>("setValueTO"));
        referenceColumn.setCellValueFactory(
                new PropertyValueFactory<TableTO, InputVoltageArea>("referenceTO"));

        difVoltageColumn.setCellValueFactory(
                new PropertyValueFactory<TableTO, String>("difVoltageTO"));
        difPercentageColumn.setCellValueFactory(
                new PropertyValueFactory<TableTO, String>("difPercentageTO"));
        lowLevelColumn.setCellValueFactory(
                new PropertyValueFactory<TableTO, String>("lowLevelTO"));
        highLevelColumn.setCellValueFactory(
                new PropertyValueFactory<TableTO, String>("highLevelTO"));
        mainTable.setItems(tableData);
        // Fixed row height; addRows uses the same constant to size the whole table.
        mainTable.setFixedCellSize(HIGH_CELL_IN_MAIN_TABLE);
        mainTable.setSelectionModel(null);

        saveToCSVBtn.setGraphic(ResourceHandler
                .getImageViewResource("/ui/devices/cell/calibrationPane/save.png", 15, 15));

        changeLocale();
    }

    @Override
    public void changeLocale() {
        // A new tooltip is built with the current locale's text. The null check covers the call
        // from initialize, which runs before addRows creates the buttons.
        calc = new Tooltip(ResourceHandler.getStringResource("cell.calibration.add"));
        if (calcButtons != null) {
            for (Button button : calcButtons) {
                button.setTooltip(calc);
            }
        }

        dataFromCellLb.setText(ResourceHandler.getStringResource("cell.adjustment.dataFromCell"));
        voltageColumnLb.setText(ResourceHandler.getStringResource("cell.dataFormCell.inputVoltage"));
        crestFactorColumnLb.setText(ResourceHandler.getStringResource("cell.dataFormCell.crestFactor"));
        frequencyColumnLb.setText(ResourceHandler.getStringResource("cell.dataFormCell.frequency"));
        batteryVoltageColumnLb.setText(ResourceHandler.getStringResource("cell.dataFormCell.batteryVoltage"));

        calibrationDataLb.setText(ResourceHandler.getStringResource("cell.calibration.calibrationData"));
        checkPointColumnLb.setText(ResourceHandler.getStringResource("cell.calibration.checkPoint"));
        setValueColumnLb.setText(ResourceHandler.getStringResource("cell.calibration.setValue"));
        referenceColumnLb.setText(ResourceHandler.getStringResource("cell.calibration.reference"));
        difVoltageColumnLb.setText(ResourceHandler.getStringResource("cell.calibration.differenceV"));
        difPercentageColumnLb.setText(ResourceHandler.getStringResource("cell.calibration.difference%"));
        lowLevelColumnLb.setText(ResourceHandler.getStringResource("cell.calibration.lowLevel"));
        highLevelColumnLb.setText(ResourceHandler.getStringResource("cell.calibration.highLevel"));

        saveToCSVTip.setText(ResourceHandler.getStringResource("cell.calibration.saveToCSV"));
    }

    public void addRows() {
        // Check points are multiples of 10000, and a difference under 1 percent counts as correct.
        final int CHECK_POINT_STEP = 10000;
        final int ERROR_THRESHOLD = 1;
        // A null or unknown model gives 0 rows, leaving an empty table of height 72.
        int rows = getRowsNumber(regularMeasuringDeviceTO.getModel());
        calcButtons = new LinkedList<>();

        for (int i = 1; i <= rows; i++) {
            TableTO to = new TableTO();
            // E.g. an 8-row model gets check points 10000, 20000, … 80000.
            to.setCheckPointTO(CHECK_POINT_STEP * i);
            InputVoltageArea inputArea = new InputVoltageArea();
            NumberTextField textField = inputArea.getNumberTextField();
            Button button = inputArea.getButton();
            calcButtons.add(button);
            button.setTooltip(calc);

            // Each handler captures its own row's TableTO and text field, and reads the latest
            // reading at click time.
            button.setOnAction(event -> {
                // An empty reference field is ignored. A low battery blocks the calculation and
                // shows an error notification instead.
                if (textField.getText().equals("")) return;

                if (!checkBattery()) {
                    NotificationsFactory.showError(ResourceHandler.getStringResource(
                            "cell.notification.lowBattery"));
                    return;
                }

                // The typed number is cut to int before widening to long.
                long refVoltage = textField.getNumber().intValue();
                // The set value shown is the cell's own reading, not the typed reference.
                long cellVoltage = currentMeasurementData.getVoltage();
                to.setSetValueTO(cellVoltage);

                // Trace: reading 10050 and reference 10000 give difference 50 and percentage 0.5
                // (green, since it is under 1). The error is 100.5, so low is 9949.5 and high is
                // 10150.5.
                long difVoltage = currentMeasurementData.getVoltage() - refVoltage;
                to.setDifVoltageTO(difVoltage);

                to.setReferenceNumber(refVoltage);

                float difPercentage = Calc.differenceInPercentage(difVoltage, refVoltage);
                to.setDifPercentageTO(difPercentage);

                // A zero reference yields infinity from Calc, which fails this test and gets the
                // incorrect style.
                if (Math.abs(difPercentage) < ERROR_THRESHOLD) {
                    to.setCorrectStyleToPercentage(true);
                } else {
                    to.setCorrectStyleToPercentage(false);
                }

                // The band is built around the cell reading, not the reference.
                to.setLowLevelTO(Calc.lowLevel(ERROR_THRESHOLD, cellVoltage));
                to.setHighLevelTO(Calc.highLevel(ERROR_THRESHOLD, cellVoltage));
                // Refresh forces the table to redraw the row with the values just set.
                mainTable.refresh();
            });
            to.setReferenceTO(inputArea);

            calibrationData.add(to);
            tableData.add(to);
        }

        // Setting min and max to the same value pins the height at 72 plus 35 per row, e.g. 352
        // for 8 rows.
        int high = 72 + HIGH_CELL_IN_MAIN_TABLE * rows;
        mainTable.setMinHeight(high);
        mainTable.setMaxHeight(high);
    }

    private int getRowsNumber(String model) {
        int rows = 0;

        if (model == null) return rows;
        // Only the first four characters are compared, so the model must be at least that long or
        // substring throws. "C-80" maps to 8 rows, "C-10" to 10, and anything else to 0.
        model = model.substring(0, 4);

        if (model.equals("C-80"))
            rows = 8;
        else if (model.equals("C-10"))
            rows = 10;

        return rows;
    }

    // Listener for rows
    // The calc button of the hovered row becomes visible,
    // the button of the previously hovered row is hidden.
    public void addChangeRowListener() {
        // Each row the table creates gets its own hover listener. Rows are reused, so
        // row.getItem() is read at event time.
        mainTable.setRowFactory(tv -> {
            TableRow<TableTO> row = new TableRow<>();

            // Trace moving from row A to B: A's hover-off hides A's button, shows it, then hides
            // it again; B's hover-on hides A's and shows B's. Empty rows have a null item and show
            // nothing.
            row.hoverProperty().addListener((obs, wasHovered, isNowHovered) -> {
                if (wasHoveredRow != null) {
                    wasHoveredRow.getReferenceTO().setVisibleToButton(false);
                }

                wasHoveredRow = row.getItem();
                if (wasHoveredRow != null) {
                    wasHoveredRow.getReferenceTO().setVisibleToButton(true);
                }

                if (!isNowHovered && wasHoveredRow != null) {
                    wasHoveredRow.getReferenceTO().setVisibleToButton(false);
                }
            });

            return row;
        });
    }

    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------
    // Methods inherited from AbstractTabController
    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------
    @Override
    public void setDeviceAdapter(Object deviceAdapter) {
        logger.debug("SessionKey " + getSessionKey() + ". CellAPI is setted in service controller.");
        // The cast fails with ClassCastException for any other adapter type. Until this is set,
        // getMeasurementData catches the failing call and returns empty data.
        cellAPI = (CellAPI) deviceAdapter;
    }

    @Override
    public void activate() {
        // The flag is set under the lock before notifyAll, so a worker about to wait either sees
        // true or is woken.
        synchronized (lock) {
            paneIsActivate = true;
            lock.notifyAll();
        }
    }

    @Override
    public void deactivate() {
        // No notify is needed: the worker finishes its current read and sleep, sees the flag at
        // the loop top and then waits.
        paneIsActivate = false;
    }

    @Override
    public void destroy() {
        // The flag is set before notifying, so a waiting worker wakes and leaves the loop; a
        // sleeping one exits after its sleep ends.
        destroyWorker = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void setRegularMeasuringDeviceTO(RegularMeasuringDeviceTO device) {
        // The descriptor must be stored first because addRows reads its model. Each call appends
        // another full set of rows and installs a fresh row factory.
        regularMeasuringDeviceTO = device;
        addRows();
        addChangeRowListener();

        checkBattery();
    }

    public void readMeasurementData() {
        // Runs on the worker thread, so the device call stays off the FX thread; only the UI
        // update is posted with runLater.
        currentMeasurementData = getMeasurementData();

        Platform.runLater(() -> {
            MeasurementDataTO oldData = measurementData.get(0);
            // The existing row object is updated in place, then the four displayed fields are set
            // explicitly.
            MeasurementDataTO.convertObject(currentMeasurementData, oldData);
            oldData.setVoltage(currentMeasurementData.getVoltage());
            oldData.setCrestFactor(currentMeasurementData.getCrestFactor());
            oldData.setFrequency(currentMeasurementData.getFrequency());
            oldData.setBatteryVoltage(currentMeasurementData.getBatteryVoltage());

            checkBattery();

            measurementTable.refresh();
        });
    }

    public MeasurementData getMeasurementData() {
        MeasurementData measurementData = null;
        try {
            // Any failure, including a null cellAPI, is logged and replaced by empty data, so the
            // polling loop keeps running.
            measurementData = cellAPI.getMeasurementData();
        } catch (Exception e) {
            logger.error("Error while reading data from device.");
            measurementData = MeasurementData.getEmptyMeasurementData();
        }

        return measurementData;
    }

    // if battery is charged method return true
    // else return false
    public boolean checkBattery() {
        // Called from the poll update, the calc handlers and setRegularMeasuringDeviceTO; it
        // recolors the battery column as part of the check.
        int value = currentMeasurementData.getBatteryVoltage();

        if (MeasurementDataRestriction.batteryIsCharged(value)) {
            batteryVoltageColumn.setStyle(CssStyles.CORRECT);
            return true;
        } else {
            batteryVoltageColumn.setStyle(CssStyles.INCORRECT);
            return false;
        }
    }

    @FXML
    public void saveStandardSequenceToFile() {
        final String KEY_FOR_PATH_TO_CALIBRATION_DATA = "cell.path_to_calibration_data";
        // The date is formatted day.month.year, giving a default name like Calibration data for
        // cell_<model>_<serial>_<dd.MM.yyyy>.csv.
        SimpleDateFormat formatForDateNow = new SimpleDateFormat("dd.MM.yyyy");
        String date = formatForDateNow.format(new Date());

        String fileName = "Calibration data for cell_" +
                regularMeasuringDeviceTO.getModel() + "_" + regularMeasuringDeviceTO.getSerialNumber()
                + "_" + date + ".csv";

        FilePathChoicer filePathChoicer = new FilePathChoicer();
        FileChooser.ExtensionFilter extFilter =
                new FileChooser.ExtensionFilter("CSV", "*.csv");
        filePathChoicer.getFileChooser().getExtensionFilters().add(extFilter);
        // The chooser opens in the directory stored under this key; a null result from
        // choiceFilePath skips saving entirely.
        FilePathChoicer.initPath(KEY_FOR_PATH_TO_CALIBRATION_DATA, filePathChoicer.getFileChooser());

        File saveFile = filePathChoicer.choiceFilePath(fileName, "");

        if (saveFile != null) {
            // The chosen directory is stored under the same key for the next export.
            PropertyHandler.savePathToFileDirectory(KEY_FOR_PATH_TO_CALIBRATION_DATA, saveFile);
            // try-with-resources closes the writer even on failure; any exception shows an error
            // notification and is logged.
            try (PrintWriter out = new PrintWriter(saveFile.toString(), "UTF-8")) {
                out.print(ResourceHandler.getStringResource("cell.calibration.model") + " " +
                        regularMeasuringDeviceTO.getModel());
                out.println("");
                out.print(ResourceHandler.getStringResource("cell.calibration.serialNumber") + " " +
                        regularMeasuringDeviceTO.getSerialNumber());
                out.println("");
                out.print(ResourceHandler.getStringResource("cell.calibration.date") + " " +
                        date);
                out.println("");
                out.println("");

                // Line breaks inside the labels are replaced with spaces so the header stays on
                // one CSV line; fields are separated by semicolons.
                out.print(ResourceHandler.getStringResource("cell.calibration.checkPoint").replace("\n", " ") + ";" +
                        ResourceHandler.getStringResource("cell.calibration.setValue").replace("\n", " ") + ";" +
                        ResourceHandler.getStringResource("cell.calibration.reference").replace("\n", " ") + ";" +
                        ResourceHandler.getStringResource("cell.calibration.differenceV").replace("\n", " ") + ";" +
                        ResourceHandler.getStringResource("cell.calibration.difference%").replace("\n", " ") + ";" +
                        ResourceHandler.getStringResource("cell.calibration.lowLevel").replace("\n", " ") + ";" +
                        ResourceHandler.getStringResource("cell.calibration.highLevel").replace("\n", " "));
                out.println("");

                // Every row is written, including any whose calc button was never pressed. Float
                // values use a decimal comma, e.g. 0.5 becomes 0,5.
                for (TableTO entry : calibrationData) {
                    out.print(
                            entry.getCheckPointNumber() + ";" +
                                    entry.getSetValueNumber() + ";" +
                                    entry.getReferenceNumber() + ";" +
                                    entry.getDifVoltageNumber() + ";" +
                                    String.valueOf(entry.getDifPercentageNumber()).replace(".", ",") + ";" +
                                    String.valueOf(entry.getLowLevelNumber()).replace(".", ",") + ";" +
                                    String.valueOf(entry.getHighLevelNumber()).replace(".", ","));
                    out.println("");
                }

                NotificationsFactory.showSuccess(ResourceHandler.
                        getStringResource("cell.notification.successfulSavingToCSV"));
            } catch (Exception e) {
                NotificationsFactory.showError(ResourceHandler.
                        getStringResource("cell.notification.failSavingToCSV"));
                logger.error("Error while saving calibration data to file");
            }
        }
    }

    //-----------------------------------------------------------------------
    // Worker for reading measurement data
    //-----------------------------------------------------------------------
    private class Worker extends Thread {
        public Worker(String name) {
            super(name);
        }

        /**
         * Pause in milliseconds between polls while the tab is active.
         */
        private final int TIME_OUT = 100;

        @Override
        public void run() {
            while (!destroyWorker) {
                // The lock is taken only when inactive; the inner while rechecks both flags after
                // every wakeup, which also covers spurious wakeups.
                if (!paneIsActivate) {
                    synchronized (lock) {
                        try {
                            while (!destroyWorker && !paneIsActivate) {
                                lock.wait();
                            }
                        } catch (InterruptedException e) {
                            // An interrupt is logged and the loop continues; if the tab is still
                            // inactive, the worker waits again.
                            logger.error("Error while blocking thread.");
                        }
                    }
                    // Leaves without a final read when woken by destroy.
                    if (destroyWorker) break;
                }

                // One poll per pass; deactivate or destroy takes effect only at the next loop
                // check, after the sleep.
                readMeasurementData();
                try {
                    Thread.sleep(TIME_OUT);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
