/*
 * Controls the left pane of the report tab: a table of stored reports, buttons that load the
 * report database from the device or a .script file or save it to a file, and PDF and TXT export.
 * Database setup and the device read run on one background thread while the owning tab is blocked,
 * with table updates posted back to the FX thread. Choosing a row by mouse or keys fills the
 * report fields through FillingReportFields and stores the result as the report map in the shared
 * exchange object, which ReportCreator reads when exporting. The load and save actions depend on
 * the DbWorker and DBFileOnDisk objects that activate creates.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.controllers;

import com.itextpdf.text.DocumentException;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.PropertyHandler;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.app_ui.elements.FilePathChoicer;
import com.obsanex.kepsuite.container.main_api.AbstractTabController;
import com.obsanex.kepsuite.devices.olt.adapter.api.OLTAPI;
import com.obsanex.kepsuite.devices.olt.adapter.api.OLTAPIImpl;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLT;
import com.obsanex.kepsuite.devices.olt.ui.common.TypeEventChecker;
import com.obsanex.kepsuite.devices.olt.ui.common.UserNotification;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.entities.ReportData;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.services.ChoiceReportByUser;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.services.DBFileOnDisk;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.services.DBPath;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.services.DbWorker;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.ReportType;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.entities.reports.ReportCreator;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.rightSide.services.filling_fields.FillingReportFields;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.stage.FileChooser;

import org.apache.commons.collections4.map.LinkedMap;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.apache.log4j.Logger;

public class LeftSide implements Initializable {

    private static final Logger logger = Logger.getLogger(LeftSide.class.getName());

    /**
     * Preference key under which the directory last used for report files is saved and from which
     * file dialogs start.
     */
    private final String KEY_FOR_PATH_TO_REPORTS = "olt.path_to_reports";

    /**
     * Index of the last row chosen by mouse or key, used to fill the report fields.
     */
    private int rowIndex;

    @FXML
    private TableView<ReportData> reportsTableView;
    @FXML
    private TableColumn<ReportData, Number> columnA;
    @FXML
    private TableColumn<ReportData, String> columnB;
    @FXML
    private TableColumn<ReportData, String> columnC;

    @FXML
    private Button loadFromDevice;

    @FXML
    private Button loadFromFile;

    @FXML
    private Button loadToFile;

    @FXML
    private Button PDFButtonBtn;

    @FXML
    private Button TXTButtonBtn;

    /**
     * Becomes true only when initializeDataBase reaches its end; if it throws earlier, the flag
     * stays false and the next activate tries again.
     */
    private boolean dataBaseIsInitiated;
    private RightToLeftExchangeData exchangeData;

    private AbstractTabController blockPane;
    private OLTAPIImpl oltapi;
    private OLT olt;
    /**
     * The field shares its type's name; in expressions such as DbWorker.createDB, Java resolves
     * the name to this field, while new DbWorker(...) names the class.
     */
    private DbWorker DbWorker;
    private DBFileOnDisk fileOnDisk;
    private ChoiceReportByUser choiceReportByUser = new ChoiceReportByUser(this);

    private FillingReportFields fillingReportFields;

    private ExecutorService executorService;

    private ReportCreator reportCreator;

    public LeftSide(){
        BasicThreadFactory factory = new BasicThreadFactory.Builder()
                .namingPattern("LeftSideOfReportsPaneWorker")
                .build();

        // A single worker thread runs database setup and device reads one at a time, in the order
        // they are submitted.
        executorService  = Executors.newSingleThreadExecutor(factory);
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Called after FXML injection, so the controls used by changeLocale are already set.
        changeLocale();
    }


    /**
     * Also called by the parent when the language changes; it rereads each string and replaces
     * each tooltip with a new one.
     */
    public void changeLocale() {
        this.columnA.setText(ResourceHandler.getStringResource("OLT.reportTab.TableColumnA"));
        this.columnB.setText(ResourceHandler.getStringResource("OLT.reportTab.TableColumnB"));
        this.columnC.setText(ResourceHandler.getStringResource("OLT.reportTab.TableColumnC"));
        this.loadFromDevice.setTooltip(new Tooltip(ResourceHandler.getStringResource("deviceCommon.toolTip.loadFromDevice")));
        this.loadFromFile.setTooltip(new Tooltip(ResourceHandler.getStringResource("deviceCommon.toolTip.loadFromFile")));
        this.loadToFile.setTooltip(new Tooltip(ResourceHandler.getStringResource("deviceCommon.toolTip.saveIntoFile")));
        this.PDFButtonBtn.setText(ResourceHandler.getStringResource("OLT.reportTab.PDFButton"));
        this.TXTButtonBtn.setText(ResourceHandler.getStringResource("OLT.reportTab.TXTButton"));

    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public void setExchangeData(RightToLeftExchangeData exchangeData) {
        this.exchangeData = exchangeData;
    }

    public void setFillingReportFields(FillingReportFields fillingReportFields) {
        this.fillingReportFields = fillingReportFields;
    }

    public Button getPDFButtonBtn() {
        return PDFButtonBtn;
    }

    public Button getTXTButtonBtn() {
        return TXTButtonBtn;
    }

    public OLTAPI getOltapi() {
        return oltapi;
    }

    public void setOltapi(OLTAPIImpl oltapi) {
        this.oltapi = oltapi;
    }

    public OLT getOlt() {
        return olt;
    }

    public void setOlt(OLT olt) {
        this.olt = olt;
    }

    public void setBlockPane(AbstractTabController blockPane){
        this.blockPane = blockPane;
    }

    public void loadFromDeviceButtonAction(Event event) {

        // All three file buttons follow this pattern: the event, the ENTER key and the action are
        // passed to TypeEventChecker.
        TypeEventChecker.checkType(event, KeyCode.ENTER, this::callLoadFromDeviceDialog);
    }

    private void callLoadFromDeviceDialog(){
        // The whole read is queued on the worker thread, and the tab stays blocked until the
        // finally block runs.
        executorService.execute(() -> {
            boolean withResult = false;
            blockPane.blockPane(true);
            try {
                boolean needCreateTable;
                // createDB gets true only when no database file exists on disk yet.
                needCreateTable = !fileOnDisk.exist();

                DbWorker.createDB(needCreateTable);
                // Filling the table must happen on the FX thread; the list is also fetched there,
                // when the task runs.
                FutureTask<Void> fill = new FutureTask<>(() -> fillTableView(DbWorker.getStringsListFromDb()), null);
                Platform.runLater(fill);
                // get makes the worker wait until the FX thread has run the fill, and any error
                // thrown there comes back as an ExecutionException caught below.
                fill.get();     // a table that can't be filled still counts as a failed read
                withResult = true;
            }catch (Exception e){
                withResult = false;
                logger.error("Exception while fetching reports from device. "+e.getMessage());
            }finally {
                // The tab is unblocked before the user is told the result, whether the read
                // succeeded or failed.
                blockPane.blockPane(false);
                if(withResult) UserNotification.showSuccess("olt.notification.dataReadSuccessful");
                else UserNotification.showUnSuccess("olt.notification.dataReadFail");
            }
        });
    }

    public void loadFromFileButtonAction(Event event) {

        TypeEventChecker.checkType(event, KeyCode.ENTER, this::callLoadFromFileDialog);
    }

    private void callLoadFromFileDialog(){
        FilePathChoicer pathChoicer = new FilePathChoicer();
        // Limits the dialog to files ending in .script.
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("script files (*.script)", "*.script");
        pathChoicer.getFileChooser().getExtensionFilters().add(extFilter);
        FilePathChoicer.initPath
                (KEY_FOR_PATH_TO_REPORTS, pathChoicer.getFileChooser());
        File openDBFileStr = null;
        try {
            // A NullPointerException here is logged as a cancelled choice and leaves the file
            // null, so nothing further happens.
            openDBFileStr = pathChoicer.choiceFilePath("", "");
        }catch(NullPointerException e){
            logger.error("it's cancel of choice file");
        }
        if(openDBFileStr != null ) {
            PropertyHandler.savePathToFileDirectory(KEY_FOR_PATH_TO_REPORTS, openDBFileStr);
            String path = openDBFileStr.getAbsolutePath();
            if(path.contains(".script")){
                // strip the ".script" extension to get the database path
                path = path.substring(0, path.length() - 7);
                // For /data/reports.script the cut of 7 characters leaves /data/reports; this read
                // and the table fill run directly on the FX thread, unlike the device read.
                DbWorker.readDBFromFile(path);
                fillTableView(DbWorker.getStringsListFromDb());
                UserNotification.showSuccess("olt.notification.dataReadSuccessful");
            }else {
                UserNotification.showUnSuccess("InvalidFileExtension");
            }
        }
    }

    public void saveToFileButtonAction(Event event) {

        TypeEventChecker.checkType(event, KeyCode.ENTER, this::callSaveToFileDialog);
    }

    private void callSaveToFileDialog(){
        // The default file name is the localized name, a space, the current time as
        // day.month.year_hour.minute, and .script.
        SimpleDateFormat formatForDateNow = new SimpleDateFormat("dd.MM.yyyy_HH.mm");
        String fileName = ResourceHandler.getStringResource("OilTestReports")+
                " "+formatForDateNow.format(new Date())+".script";

        FilePathChoicer pChoicer = new FilePathChoicer();
        FilePathChoicer.initPath(KEY_FOR_PATH_TO_REPORTS, pChoicer.getFileChooser());

        File saveFile = pChoicer.choiceFilePath(fileName, "db");
        // The on-disk database path with its script extension is the file copied byte for byte to
        // the chosen location.
        String source = fileOnDisk.getDbPath(DBPath.with_script);

        if(saveFile != null) { //if user do not choice cancel
            try {
                PropertyHandler.savePathToFileDirectory(KEY_FOR_PATH_TO_REPORTS, saveFile);
                FileUtils.copyFile(new File(source), saveFile);
                UserNotification.showSuccess("olt.notification.dataWriteSuccessful");
            } catch (FileNotFoundException e) {
                UserNotification.showUnSuccess("NoDataToSave");
                logger.error("can't find source file");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Clears the table and adds the new list, so only the new rows are shown; callers on the
     * worker thread post this to the FX thread.
     */
    private void fillTableView(ArrayList<ReportData> data) {
        if(this.reportsTableView.getItems().size() != 0){
            this.reportsTableView.getItems().clear();
        }
        this.reportsTableView.getItems().addAll(data);
        this.reportsTableView.refresh();
    }

    private void tableViewColumnsSetValueFactory(){
        // Each column reads one property of ReportData: id, date and standard name.
        columnA.setCellValueFactory(cell -> cell.getValue().getId());
        columnB.setCellValueFactory(cell -> cell.getValue().getDate());
        columnC.setCellValueFactory(cell -> cell.getValue().getStandardName());
    }

    public void activate(){
        // Only the first activation that completes initialization does the work; later calls do
        // nothing.
        if(!dataBaseIsInitiated){
            executorService.execute(() -> {
                blockPane.blockPane(true);
                try{
                    initializeDataBase();
                }catch(Exception e){
                    logger.error("Exception while init a database. "+e.getMessage());
                }finally {
                    blockPane.blockPane(false);
                }
            });
        }
    }

    private void initializeDataBase(){
        // exchangeData must already be set, as Controller does in setDeviceAdapter before
        // activate.
        DbWorker = new DbWorker(this, exchangeData);
        // Value factories are set here rather than in initialize, so the columns show nothing
        // until activation.
        tableViewColumnsSetValueFactory();
        // first DB initialisation at the program start
        fileOnDisk = new DBFileOnDisk(this);
        // Without a database file, the table stays empty until data is loaded from the device or
        // from a file.
        if(fileOnDisk.exist()) {
            readDBFile();
        }
        dataBaseIsInitiated = true;
    }

    private void readDBFile(){
        // Reading takes the path without the script extension, while saving copies the path with
        // it.
        String connection = fileOnDisk.getDbPath(DBPath.without_script);
        DbWorker.readDBFromFile(connection);
        // This runs on the worker thread, so the table fill is posted to the FX thread.
        Platform.runLater(() -> fillTableView(DbWorker.getStringsListFromDb()));
    }

    private void fillAllReportFields(int rowInTable){
        // Until Controller sets the filler, choosing a row changes nothing.
        if(fillingReportFields != null) {
            LinkedMap<String, Object> reportData =
                    fillingReportFields.fillDataFields(rowInTable);
            // Unlike the row list, setting the report map fires no event; exporters read it later
            // from the exchange object.
            exchangeData.setReportHash(reportData);
        }
    }

    @FXML
    private void clickMouse(MouseEvent mouseEvent){
        setRowIndex(choiceReportByUser.getRowIndexFromEvent(mouseEvent));
        fillAllReportFields(getRowIndex());
    }

    @FXML
    private void pressButton(KeyEvent event){
        int rowIndex = choiceReportByUser.getRowIndexFromEvent(event);
        if(rowIndex == -1) rowIndex = 0;   //if you have empty list and press TAB
        //                                   according to tab-order you may be incepted -1, but you need is "0"
        if(event.getCode().equals(KeyCode.TAB)){
            // TAB acts only at index 0: it selects the first row and fills the fields from it.
            if(rowIndex == 0) {
                reportsTableView.getSelectionModel().selectFirst();
                selectedRowAction(rowIndex);
            }
        }
        if(event.getCode().equals(KeyCode.UP) || event.getCode().equals(KeyCode.DOWN)){
            selectedRowAction(rowIndex);
        }
    }

    private void selectedRowAction(int rowIndex){
        setRowIndex(rowIndex);
        fillAllReportFields(getRowIndex());
    }

    @FXML
    void reportToPDF(Event event) throws DocumentException {

        // Only an ENTER key press or a mouse click triggers export; the cast holds because the
        // event type is KEY_PRESSED.
        if(event.getEventType().equals(KeyEvent.KEY_PRESSED)){
            KeyEvent keyEvent = (KeyEvent) event;
            if(keyEvent.getCode().equals(KeyCode.ENTER)){
                getReport(ReportType.PDF);
            }
        }else if(event.getEventType().equals(MouseEvent.MOUSE_CLICKED)){
            getReport(ReportType.PDF);
        }
    }

    @FXML
    void reportToTXT(Event event) throws DocumentException {

        if(event.getEventType().equals(KeyEvent.KEY_PRESSED)){
            KeyEvent keyEvent = (KeyEvent) event;
            if(keyEvent.getCode().equals(KeyCode.ENTER)){
                getReport(ReportType.TXT);
            }
        }else if(event.getEventType().equals(MouseEvent.MOUSE_CLICKED)){
            getReport(ReportType.TXT);
        }
    }

    private void getReport(ReportType reportType) throws DocumentException {
        // A new creator is built on each export so it reads the report map stored by the latest
        // row choice; the export runs on the FX thread.
        reportCreator = new ReportCreator(exchangeData);

        if (reportType.equals(ReportType.PDF))
            reportCreator.PdfReportCreation();
        else if (reportType.equals(ReportType.TXT))
            reportCreator.TxtReportCreation();
    }

}
