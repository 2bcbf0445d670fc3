/*
 * Backs the left pane of a standards editor, where a table of standards is filled from the device
 * or a text file and written back to either. Device reads and writes run on one worker thread, and
 * the tab is blocked through blockPane while they run. Table updates are then posted back to the
 * JavaFX thread. The table and its cells are shared with the right pane through
 * RightToLeftExchangeData. Because of that, injectDependencies must run after FXML injection, and
 * setOltapi and setBlockPane must run before any device action.
 */
package com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.controllers;

import com.obsanex.kepsuite.app_ui.common.notifications.NotificationsFactory;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.PropertyHandler;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.app_ui.dialogs.ConfirmationDialog;
import com.obsanex.kepsuite.app_ui.elements.FilePathChoicer;
import com.obsanex.kepsuite.container.main_api.AbstractTabController;
import com.obsanex.kepsuite.devices.olt.adapter.api.OLTAPI;
import com.obsanex.kepsuite.devices.olt.adapter.api.OLTAPIImpl;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLT;
import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;
import com.obsanex.kepsuite.devices.olt.adapter.entity.StandardRestrictions;
import com.obsanex.kepsuite.devices.olt.ui.common.StandardPrinter;
import com.obsanex.kepsuite.devices.olt.ui.common.TypeEventChecker;
import com.obsanex.kepsuite.devices.olt.ui.common.UserNotification;
import com.obsanex.kepsuite.devices.olt.ui.standards.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.entities.StandardCell;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.entities.TableViewColumns;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services.FileInspector;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services.FileWithStandardsReaderWriter;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services.StandardTableViewFill;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services.TableViewCellChoice;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services.TableViewCleanAndReload;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.controllers.RightSide_Controller;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.services.TemplateFieldsDisabler;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.apache.log4j.Logger;

public class LeftSide_Controller {

    private static final Logger logger = Logger.getLogger(LeftSide_Controller.class.getName());
    /**
     * Key under which PropertyHandler stores the last used directory and from which
     * FilePathChoicer.initPath reads it. Load and save both use it, so each dialog opens where the
     * other last pointed.
     */
    private final String KEY_FOR_PATH_TO_STANDARDS = "olt.path_to_standards";
    @FXML
    private TableView<StandardCell> standardsTableView;
    @FXML
    private Button loadToDevice;
    @FXML
    private Button loadToFile;
    @FXML
    private Button loadFromDevice;
    @FXML
    private Button loadFromFile;

    private OLTAPIImpl oltapi;
    private OLT olt;
    private AbstractTabController blockPane;

    /**
     * Backing list for the table rows. Each load replaces it with the list returned by
     * fillStandardCellsList, and loading() publishes it to the exchange data.
     */
    private LinkedList<StandardCell> standardCells = new LinkedList<>();
    private RightToLeftExchangeData rightToLeftExchangeData;
    private RightSide_Controller rightSide_controller;
    private StandardTableViewFill tableViewFiller;
    private TableViewColumns tableViewColumns;
    /**
     * Holds the most recently read or converted set. Loading from a file, saving to the device and
     * saving to a file all overwrite it, while loading from the device uses a local list instead.
     */
    private LinkedList<Standard> standards;
    private ExecutorService executorService;
    private FilePathChoicer filePathChoicer;
    private TableViewCellChoice tableViewCellChoice;

    /**
     * Localized text fetched in changeLocale. It stays empty until injectDependencies has run, and
     * other code reads it through getEstimatedTime.
     */
    private String estimatedTime = "";


    /**
     * A single-thread executor queues device read and write tasks and runs them one at a time in
     * submission order, so a save never overlaps a load.
     */
    public LeftSide_Controller() {
        BasicThreadFactory factory = new BasicThreadFactory.Builder()
                .namingPattern("LeftSideOfStandardsPaneWorker")
                .build();
        executorService = Executors.newSingleThreadExecutor(factory);
    }

    /**
     * The helpers built here keep a reference to this controller and the right pane. changeLocale
     * then touches the FXML buttons and table, so this call is only valid after FXML injection.
     */
    public void injectDependencies(RightSide_Controller rightSide_controller, RightToLeftExchangeData rightToLeftExchangeData) {
        this.rightToLeftExchangeData = rightToLeftExchangeData;
        this.rightSide_controller = rightSide_controller;
        tableViewCellChoice = new TableViewCellChoice(rightSide_controller, this.rightToLeftExchangeData, this);
        tableViewFiller = new StandardTableViewFill(rightSide_controller, this.rightToLeftExchangeData, this);
        changeLocale();
    }

    /**
     * Tooltips are rebuilt from the current resources, and refresh redraws the visible cells after
     * the estimated-time text has been replaced.
     */
    public void changeLocale() {
        loadFromDevice.setTooltip(new Tooltip(ResourceHandler.getStringResource("deviceCommon.toolTip.loadFromDevice")));
        loadToDevice.setTooltip(new Tooltip(ResourceHandler.getStringResource("deviceCommon.toolTip.saveIntoDevice")));
        loadFromFile.setTooltip(new Tooltip(ResourceHandler.getStringResource("deviceCommon.toolTip.loadFromFile")));
        loadToFile.setTooltip(new Tooltip(ResourceHandler.getStringResource("deviceCommon.toolTip.saveIntoFile")));
        estimatedTime = ResourceHandler.getStringResource("olt.standardsEditorTab.standardTable.estimatedTime");
        standardsTableView.refresh();
    }

    public String getEstimatedTime() {
        return estimatedTime;
    }

    public LinkedList<StandardCell> getStandardCells() {
        return standardCells;
    }

    public OLTAPI getOltapi() {
        return oltapi;
    }

    public void setOltapi(OLTAPIImpl oltapi) {
        this.oltapi = oltapi;
    }

    public void setBlockPane(AbstractTabController blockPane) {
        this.blockPane = blockPane;
    }

    /**
     * Returns the table held by the exchange data rather than the field. The two match once
     * loading() has published the field.
     */
    public TableView<StandardCell> getStandardsTableView() {
        return rightToLeftExchangeData.getStandardsTableView();
    }

    /**
     * The action is handed to TypeEventChecker together with KeyCode.ENTER, which decides from the
     * event whether to run it.
     */
    public void loadFromDeviceButtonAction(Event event) {
        TypeEventChecker.checkType(event, KeyCode.ENTER, () -> callLoadFromDeviceDialog());
    }

    private void callLoadFromDeviceDialog() {
        // An empty table is loaded without asking. Otherwise the load runs only through the
        // confirmation dialog's callback.
        if (standardsTableView.getItems().isEmpty()) {
            loadFromDeviceIndicatorRun();
        } else {
            ConfirmationDialog.getDialog("olt.standardsEditorTab.confirmationDialog.loadStandardsFromDevice",
                    "olt.standardsEditorTab.loadConfirmation",
                    "olt.standardsEditorTab.loadWarning",
                    this::loadFromDeviceIndicatorRun);
            // Row 0 is selected and recorded as the clicked row, so the refill in loading() passes
            // row 0 to the table filler.
            standardsTableView.getSelectionModel().clearAndSelect(0);
            rightToLeftExchangeData.setClickedRow(0);
        }
    }

    private void loadFromDeviceIndicatorRun() {
        // blockPane(true) runs before the read, and blockPane(false) runs in finally, so the pane
        // is unblocked even when the read throws. withResult becomes true only if
        // loadStandardsToTableView returns normally; any exception, including the
        // too-many-standards error, ends in the failure notice.
        executorService.execute(() -> {
            boolean withResult = false;
            blockPane.blockPane(true);
            try {
                loadStandardsToTableView();
                withResult = true;
            } catch (Exception e) {
                withResult = false;
                logger.error("Exception while fetching standards from device. " + e.getMessage());
            } finally {
                blockPane.blockPane(false);
                if (!withResult) {
                    UserNotification.showUnSuccess("olt.notification.dataReadFail");
                }
            }
        });
    }

    public void loadFromFileButtonAction(Event event) {

        // Catches unchecked exceptions escaping the dialog flow. IOExceptions from reading the
        // file are already handled inside callLoadFromFileDialog.
        try {
            TypeEventChecker.checkType(event, KeyCode.ENTER, this::callLoadFromFileDialog);
        } catch (Exception e) {
            logger.error("Exception while fetching standards from file. " + e.getMessage());
            UserNotification.showUnSuccess("olt.notification.dataReadFail");
        }
    }

    private void callLoadFromFileDialog() {
        // A new chooser is made on each call and opened in the stored directory, with a txt filter
        // and no preset file name.
        filePathChoicer = new FilePathChoicer();
        FilePathChoicer.initPath(KEY_FOR_PATH_TO_STANDARDS, filePathChoicer.getFileChooser());
        File loadFile = filePathChoicer.choiceFilePath("", "txt");

        new FileInspector();

        // A null result means no file was chosen: it is only logged, and the table is left
        // unchanged.
        if (loadFile == null) {
            logger.error("file is null");
        } else {
            try {
                // The directory is saved before validation, so even a file that fails validation
                // becomes the remembered location.
                PropertyHandler.savePathToFileDirectory(KEY_FOR_PATH_TO_STANDARDS, loadFile);
                // After validation the steps are: read, rebuild the cells, rebuild the table,
                // select row 0, and refresh the right pane from that row. Last, the right pane's
                // fields are enabled or disabled by the first cell.
                if (FileInspector.standardsInFileAreValid(loadFile)) {
                    standards = FileWithStandardsReaderWriter.readStandardsFromFile(loadFile);
                    standardCells = tableViewFiller.fillStandardCellsList(standardCells, standards);
                    loading();
                    standardsTableView.getSelectionModel().clearAndSelect(0);
                    rightToLeftExchangeData.setClickedRow(0);
                    tableViewCellChoice.userChoosing();
                    // hideFields reads standardCells.get(0), so at least one cell must exist at
                    // this point.
                    hideFields();
                    UserNotification.showSuccess("olt.notification.dataReadSuccessful");
                } else {
                    UserNotification.showUnSuccess("olt.notification.dataReadFail");
                }
            } catch (IOException e) {
                logger.error("Exception while fetching standards from file. " + e.getMessage());
                UserNotification.showUnSuccess("olt.notification.dataReadFail");
            }
        }
    }

    public void saveToDeviceButtonAction(Event event) {
        TypeEventChecker.checkType(event, KeyCode.ENTER, this::callSaveToDeviceDialog);
    }

    /**
     * The table is treated as empty when every row's title equals Standard.getEmpty()'s title, or
     * when there are no rows at all. For example, three rows with empty titles give the warning,
     * and one named row leads to the dialog.
     */
    private void callSaveToDeviceDialog() {
        if (standardSetIsEmpty(FileWithStandardsReaderWriter
                .convertStandardCellsToStandards(getStandardsTableView().getItems()))) {
            UserNotification.showUnSuccess("olt.standardsEditorTab.emptySetOfStandardsWarn");
        } else {
            ConfirmationDialog.getDialog("olt.standardsEditorTab.saveToDevice",
                    "olt.standardsEditorTab.saveConfirmation",
                    "olt.standardsEditorTab.saveWarning",
                    this::loadToDeviceIndicatorRun);
        }
    }

    private void loadToDeviceIndicatorRun() {
        // Both counters start at 0, so an exception before setStandards returns leaves
        // writtenStandards at 0 and shows the error. If 10 standards are sent and 7 written, a
        // warning with "7" appears; all 10 gives success. An empty table (0 of 0) hits the error
        // branch first, and a count above allStandards shows nothing.
        executorService.execute(() -> {
            int writtenStandards = 0;
            int allStandards = 0;
            blockPane.blockPane(true);
            try {
                standards = FileWithStandardsReaderWriter
                        .convertStandardCellsToStandards(getStandardsTableView().getItems());
                allStandards = standards.size();
                writtenStandards = startRecordingToDevice(standards);
            } catch (Exception e) {
                logger.error("Exception while loading standards to device. " + e.getMessage());
            } finally {
                blockPane.blockPane(false);
                if (writtenStandards == 0) {
                    NotificationsFactory.showError(ResourceHandler.getStringResource("olt.notification.dataWriteFail"));
                } else
                if (writtenStandards == allStandards) {
                    NotificationsFactory.showSuccess(ResourceHandler.getStringResource("olt.notification.dataWriteSuccessful"));
                } else
                if (writtenStandards < allStandards) {
                    NotificationsFactory.showWarning(writtenStandards + " " + ResourceHandler.getStringResource("olt.notification.standardsWereWritten"));
                }
            }
        });

    }

    /**
     * The count returned is whatever OLTAPI.setStandards reports as written. The full list is
     * printed to the log before the call.
     */
    private int startRecordingToDevice(LinkedList<Standard> standards) {
        logger.debug("Wrote standards: ");
        StandardPrinter.printAllToLog(standards);
        return getOltapi().setStandards(standards);
    }

    /**
     * Only titles are compared, against the title of Standard.getEmpty(). An empty list returns
     * true.
     */
    private boolean standardSetIsEmpty(LinkedList<Standard> standards) {
        for (Standard standard : standards) {
            if (!standard.getStandardTitle().equals(Standard.getEmpty().getStandardTitle())) {
                return false;
            }
        }
        return true;
    }

    public void saveToFileButtonAction(Event event) {
        TypeEventChecker.checkType(event, KeyCode.ENTER, this::callSaveToFileDialog);
    }

    /**
     * The default name is the localized prefix, a space, and the current time as
     * day.month.year_hour.minute, followed by ".txt".
     */
    private void callSaveToFileDialog() {
        filePathChoicer = new FilePathChoicer();
        SimpleDateFormat formatForDateNow = new SimpleDateFormat("dd.MM.yyyy_HH.mm");
        String fileName = ResourceHandler.getStringResource("olt.standardsEditorTab.standardSequence") + " " + formatForDateNow.format(new Date()) + ".txt";
        FilePathChoicer.initPath(KEY_FOR_PATH_TO_STANDARDS, filePathChoicer.getFileChooser());
        File saveFile = filePathChoicer.choiceFilePath(fileName, "txt");
        // Rows are converted before the null check, but nothing is written or stored when no file
        // is chosen.
        standards = FileWithStandardsReaderWriter.convertStandardCellsToStandards(getStandardsTableView().getItems());

        if (saveFile != null) {
            PropertyHandler.savePathToFileDirectory(KEY_FOR_PATH_TO_STANDARDS, saveFile);
            FileWithStandardsReaderWriter.writeStandardsToFile(standards, saveFile);
            UserNotification.showSuccess("olt.notification.dataWriteSuccessful");
        }
    }

    /**
     * The device entity is fetched once and cached. A count above
     * StandardRestrictions.getStandardsNumber() throws, and loadFromDeviceIndicatorRun catches
     * that and reports a failed read.
     */
    private void loadStandardsToTableView() {
        createOLTInstance();
        LinkedList<Standard> standards = oltapi.getStandards();
        if (logger.isDebugEnabled()) {
            StandardPrinter.printAllToLog(standards);
        }
        if (standards.size() > StandardRestrictions.getStandardsNumber()) {
            throw new RuntimeException("Error while reading standards from device. Amount of read standards is " + standards.size());
        }
        standardCells = tableViewFiller.fillStandardCellsList(standardCells, standards);
        // This method is normally reached from the worker thread, so table and field updates are
        // posted with runLater. They run directly only when already on the JavaFX thread.
        if (Thread.currentThread().getName().equals("JavaFX Application Thread")) {
            updateStandardsUI();
        } else {
            Platform.runLater(() -> updateStandardsUI());
        }
    }

    /**
     * loading() must run first so the cells are in place. Then the right pane's fields are filled
     * from row 0, and its fields are enabled or disabled by the first cell.
     */
    private void updateStandardsUI() {
        loading();
        tableViewCellChoice.fillAllStandardFields(0);
        hideFields();
    }

    /**
     * The table returned by the filler replaces the field, using the clicked row from the exchange
     * data. The columns, key handler, save buttons and shared references are then set up against
     * that table.
     */
    private void loading() {
        standardsTableView = tableViewFiller.fillStandardsTableView(standardCells,
                standardsTableView,
                rightToLeftExchangeData.getClickedRow());

        createColumnsInTable();
        setKeyboardListeners();
        setVisibleElements();

        rightToLeftExchangeData.setStandardCells(standardCells);
        rightToLeftExchangeData.setStandardsTableView(standardsTableView);

    }

    /**
     * Clicks do nothing until some cells exist. After that, each click lets TableViewCellChoice
     * refresh the right pane from the chosen row.
     */
    @FXML
    private void clickMouse() {
        if (standardCells.size() != 0) {
            tableViewCellChoice.userChoosing();
        }
    }

    /**
     * Passes the first cell's title and false to TemplateFieldsDisabler, whatever row is selected,
     * so the list must not be empty.
     */
    private void hideFields() {
        TemplateFieldsDisabler.setDisableToStandardFields(
                standardCells.get(0).getStandardTitle(),
                false,
                rightSide_controller);
    }

    /**
     * The save buttons become visible only after a table has been loaded, and no code here hides
     * them again.
     */
    private void setVisibleElements() {
        loadToDevice.setVisible(true);
        loadToFile.setVisible(true);
    }

    /**
     * The null check adds the three columns only on the first load, so later reloads reuse them
     * rather than stacking duplicate columns.
     */
    private void createColumnsInTable() {
        if (tableViewColumns == null) {
            tableViewColumns = new TableViewColumns();
            standardsTableView.getColumns().add(tableViewColumns.standardImageColumnCreator(StandardCell::imageStandardProperty));
            standardsTableView.getColumns().add(tableViewColumns.standardTitleColumnCreator(this));
            standardsTableView.getColumns().add(tableViewColumns.removeStandardButtonColumnCreator(StandardCell::buttonStandardProperty));
        }
    }

    /**
     * Delete clears the standard through a new TableViewCleanAndReload. Any other released key,
     * such as an arrow, stores the selected index as the hover row and refreshes the right pane.
     */
    private void setKeyboardListeners() {
        standardsTableView.setOnKeyReleased((KeyEvent event) -> {

            if (event.getCode().equals(KeyCode.DELETE)) {
                new TableViewCleanAndReload(rightSide_controller, rightToLeftExchangeData)
                        .clearStandard();

            } else {
                rightToLeftExchangeData.setHoverRow(getTrueIndex());
                tableViewCellChoice.userChoosing();
            }

        });
    }

    /**
     * JavaFX returns -1 here when no row is selected, and that value is passed on as the hover row
     * unchanged.
     */
    private int getTrueIndex() {
        return standardsTableView.getSelectionModel().getSelectedIndex();
    }

    /**
     * Requires setOltapi to have run first. Only the first device load calls getDevice, and later
     * loads keep the stored value.
     */
    private void createOLTInstance() {
        if (olt == null) {
            olt = oltapi.getDevice();
        }
    }
}
