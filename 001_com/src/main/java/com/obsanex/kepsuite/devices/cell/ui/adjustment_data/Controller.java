/*
 * Drives the cell adjustment tab: a background worker polls the device for measurement data while
 * the pane is active, and writes a calibration point when asked. The constructor starts the worker
 * and builds the value controls, and initialize wires the tables: one measurement row updated in
 * place, and two adjustment rows (the reference voltage typed by the user and the ADC value read
 * from the cell). activate, deactivate and destroy set volatile flags that the worker checks, and
 * lock wakes it. savePoint only validates input and raises a flag; the worker does the device
 * write on its own thread.
 */
package com.obsanex.kepsuite.devices.cell.ui.adjustment_data;

import com.obsanex.kepsuite.app_ui.common.notifications.NotificationsFactory;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.container.main_api.AbstractTabController;
import com.obsanex.kepsuite.devices.cell.adapter.api.CellAPI;
import com.obsanex.kepsuite.devices.cell.adapter.entity.AdjustmentData;
import com.obsanex.kepsuite.devices.cell.adapter.entity.AdjustmentDataRestriction;
import com.obsanex.kepsuite.devices.cell.adapter.entity.MeasurementData;
import com.obsanex.kepsuite.devices.cell.adapter.entity.MeasurementDataRestriction;
import com.obsanex.kepsuite.devices.cell.adapter.entity.MeasurementDataTO;

import java.net.URL;
import java.util.Calendar;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.control.cell.PropertyValueFactory;

import org.apache.log4j.Logger;

public class Controller extends AbstractTabController implements Initializable {
	private static final Logger logger = Logger.getLogger(Controller.class.getName());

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
	private TableView<AdjustmentValue> adjustmentTable;
	@FXML
	private TableColumn<AdjustmentValue, String> parameterColumn;
	@FXML
	private TableColumn<AdjustmentValue, Integer> minColumn;
	@FXML
	private TableColumn<AdjustmentValue, TextField> valueColumn;
	@FXML
	private TableColumn<AdjustmentValue, Integer> maxColumn;

	@FXML
	private RadioButton point1Choice;
	@FXML
	private RadioButton point2Choice;
	
	@FXML
	private Label dataFromCellLb;
	@FXML
	private Label inputVoltageLb;
	@FXML
	private Label crestFactorLb;
	@FXML
	private Label frequencyLb;
	@FXML
	private Label batteryVoltageLb;
	@FXML
	private Label choosePointLb;
	@FXML
	private Label dataForSavingLb;
	@FXML
	private Label parameterLb;
	@FXML
	private Label minLb;
	@FXML
	private Label valueLb;
	@FXML
	private Label maxLb;
	

	@FXML
	private Button savePointBt;

	
	/**
	 * Editable reference-voltage cell of the adjustment table; writeAdjustmentData parses its text
	 * again at save time.
	 */
	private NumberTextField voltageTextField;
	/**
	 * Read-only display of the ADC value; readMeasurementData sets its text and style on the FX
	 * thread.
	 */
	private Label ADCLabel;

	// latest ADC value read from the cell
	private int ADCInCurrentAdjustmentPoint;


	/**
	 * Holds exactly one row, added in the constructor and overwritten in place on every poll.
	 */
	private ObservableList<MeasurementDataTO> measurementData;
	/**
	 * Last data read from the cell; it starts as the empty data so that checkBattery works before
	 * the first poll.
	 */
	private MeasurementData currentMeasurementData;

	private ObservableList<AdjustmentValue> adjustmentPoint;


	/**
	 * Monitor the worker waits on while the pane is inactive; activate and destroy notify it.
	 */
	private Object lock = new Object();
	private volatile boolean paneIsActivate;
	/**
	 * Set by savePoint after validation and cleared by the worker once writeAdjustmentData
	 * returns, whether the write succeeded or not.
	 */
	private volatile boolean savePointsTask;
	private volatile boolean destroyWorker;


	
	/**
	 * Adjustment rows whose min and max numbers are the ranges the check methods compare against;
	 * choosePoint1 and choosePoint2 reset them.
	 */
	private AdjustmentValue voltagePoint;
	private AdjustmentValue ADCPoint;


	private CellAPI cellAPI;

    public Controller() {
		// The worker starts at once but blocks on lock until activate is called, because
		// paneIsActivate starts false.
		new Worker("AdjustmentPaneWorker").start();

		measurementData = FXCollections.observableArrayList();
		currentMeasurementData = MeasurementData.getEmptyMeasurementData();
		MeasurementDataTO to = new MeasurementDataTO();
		MeasurementDataTO.convertObject(currentMeasurementData, to);
		measurementData.add(to);

		adjustmentPoint = FXCollections.observableArrayList();

		voltageTextField = new NumberTextField();
			// The field starts red because it is empty; the listener re-validates and recolours it
			// on every text change.
			voltageTextField.setStyle(CssStyles.INCORRECT);
			voltageTextField.setAlignment(Pos.CENTER);
			voltageTextField.textProperty().addListener((observable, oldValue, newValue) -> checkVoltageTextField());
		ADCLabel = new Label("0");
	}

	// ------------------------------ LifeCycle ------------------------------

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		// The rows are created here rather than in the constructor, and choosePoint1 and
		// changeLocale at the end of this method need them to exist.
		voltagePoint = new AdjustmentValue();
			voltagePoint.setValue(voltageTextField);
		ADCPoint = new AdjustmentValue();
			ADCPoint.setValue(ADCLabel);

		ToggleGroup group = new ToggleGroup();
		point1Choice.setToggleGroup(group);
		point2Choice.setToggleGroup(group);
		// Point 1 is preselected to match the ranges that choosePoint1 sets below.
		point1Choice.setSelected(true);

		voltageColumn.setCellValueFactory(new PropertyValueFactory<>("voltage"));
		crestFactorColumn.setCellValueFactory(new PropertyValueFactory<>("crestFactor"));
		frequencyColumn.setCellValueFactory(new PropertyValueFactory<>("frequency"));
		batteryVoltageColumn.setCellValueFactory(new PropertyValueFactory<>("batteryVoltage"));

		measurementTable.setItems(measurementData);
		// A null selection model makes rows unselectable, so the table is display only.
		measurementTable.setSelectionModel(null);

		parameterColumn.setCellValueFactory(new PropertyValueFactory<>("parameter"));
		minColumn.setCellValueFactory(new PropertyValueFactory<>("min"));
		valueColumn.setCellValueFactory(new PropertyValueFactory<>("value"));
		maxColumn.setCellValueFactory(new PropertyValueFactory<>("max"));

		adjustmentTable.setItems(adjustmentPoint);
		// The order of addAll fixes the row order: reference voltage first, ADC value second.
		adjustmentPoint.addAll(voltagePoint, ADCPoint);
		adjustmentTable.setSelectionModel(null);

		savePointBt.setGraphic(ResourceHandler.getImageViewResource("/ui/devices/olt/panes/summaryPane/update.png", 15.0, 15.0));

		// choosePoint1 sets the point-1 ranges and validates the current input; checkBattery
		// colours the battery column from the empty initial data.
		choosePoint1();
		checkBattery();
		changeLocale();
	}

    @Override
	public void changeLocale() {
		voltagePoint.setParameter(ResourceHandler.getStringResource("cell.adjustment.referenceVoltage"));
		ADCPoint.setParameter(ResourceHandler.getStringResource("cell.adjustment.voltageFromADC"));

        point1Choice.setText(ResourceHandler.getStringResource("cell.adjustment.point1"));
		point2Choice.setText(ResourceHandler.getStringResource("cell.adjustment.point2"));

        dataFromCellLb.setText(ResourceHandler.getStringResource("cell.adjustment.dataFromCell"));
		inputVoltageLb.setText(ResourceHandler.getStringResource("cell.dataFormCell.inputVoltage"));
		crestFactorLb.setText(ResourceHandler.getStringResource("cell.dataFormCell.crestFactor"));
		frequencyLb.setText(ResourceHandler.getStringResource("cell.dataFormCell.frequency"));
		batteryVoltageLb.setText(ResourceHandler.getStringResource("cell.dataFormCell.batteryVoltage"));

		choosePointLb.setText(ResourceHandler.getStringResource("cell.adjustment.choosePoint"));
		dataForSavingLb.setText(ResourceHandler.getStringResource("cell.adjustment.dataForSaving"));
		parameterLb.setText(ResourceHandler.getStringResource("cell.adjustment.parameter"));
		minLb.setText(ResourceHandler.getStringResource("cell.adjustment.min"));
		valueLb.setText(ResourceHandler.getStringResource("cell.adjustment.value"));
		maxLb.setText(ResourceHandler.getStringResource("cell.adjustment.max"));

		savePointBt.setTooltip(new Tooltip(ResourceHandler.getStringResource("cell.adjustment.loading")));
	
	}

    @Override
    public void setDeviceAdapter(Object deviceAdapter) {
        logger.debug("SessionKey " + getSessionKey() + ". CellAPI is setted in service controller.");
        this.cellAPI = (CellAPI) deviceAdapter;
    }

    @Override
	public void activate() {
		// The flag is set under lock before notifyAll, so a worker waiting in run wakes and finds
		// it true in its wait loop.
		synchronized (lock) {
			paneIsActivate = true;
			lock.notifyAll();
		}
	}

	@Override
	public void deactivate() {
		// No notify is needed: the worker reads this volatile flag at the start of its next pass
		// and then blocks.
		paneIsActivate = false;
	}

	@Override
	public void destroy() {
		// The flag is set before the notify, so a worker that wakes from wait sees it and leaves
		// run.
		destroyWorker = true;
		synchronized (lock) {
			lock.notifyAll();
		}
	}
	
	// ------------------------------ View events ------------------------------

	@FXML
	public void choosePoint1(){
        // allowed ranges for the min and max columns
        voltagePoint.setMinVoltage(AdjustmentDataRestriction.CAL_POINT1_VOLTAGE_MIN);
        voltagePoint.setMaxVoltage(AdjustmentDataRestriction.CAL_POINT1_VOLTAGE_MAX);

        ADCPoint.setMinADCVoltage(AdjustmentDataRestriction.CAL_POINT1_ADC_MIN);
        ADCPoint.setMaxADCVoltage(AdjustmentDataRestriction.CAL_POINT1_ADC_MAX);

        // Re-validate because the range just changed, and a typed value may now fall outside it.
        // refresh redraws the min and max strings, which are plain fields that the table does not
        // observe.
        checkVoltageTextField();

        adjustmentTable.refresh();
	}

	@FXML
	public void choosePoint2(){
        // allowed ranges for the min and max columns
        voltagePoint.setMinVoltage(AdjustmentDataRestriction.CAL_POINT2_VOLTAGE_MIN);
        voltagePoint.setMaxVoltage(AdjustmentDataRestriction.CAL_POINT2_VOLTAGE_MAX);

        ADCPoint.setMinADCVoltage(AdjustmentDataRestriction.CAL_POINT2_ADC_MIN);
        ADCPoint.setMaxADCVoltage(AdjustmentDataRestriction.CAL_POINT2_ADC_MAX);

        // Same steps as choosePoint1, using the point-2 limits.
        checkVoltageTextField();

        adjustmentTable.refresh();

	}
	
	@FXML
	public void savePoint(){
		// All three checks run even after one fails, so each problem gets its own notification and
		// its cell is recoloured.
		boolean dataIsValid = true;

		if(!checkBattery()){
			NotificationsFactory.showError(ResourceHandler.getStringResource("cell.notification.lowBattery"));
			dataIsValid = false;
		}

		if(!checkVoltageTextField()) {
			NotificationsFactory.showError(ResourceHandler.getStringResource("cell.notification.checkRefVoltage"));
			dataIsValid = false;
		}

        if(!checkADCVoltageLabel()){
            NotificationsFactory.showError(ResourceHandler.getStringResource("cell.notification.checkADC"));
            dataIsValid = false;
        }

        if (!dataIsValid){
			NotificationsFactory.showError(ResourceHandler.getStringResource("cell.notification.dataWasNoSaved"));
			return;
		}

		// The write happens on the worker thread on its next pass; if the pane is inactive, it
		// waits until activate is called.
		savePointsTask = true;
	}

	// ------------------------------ Utils Methods ------------------------------

	public void readMeasurementData(){

		// The device read runs on the calling worker thread; only the UI update is posted to the
		// FX thread.
		currentMeasurementData = getMeasurementData();

		Platform.runLater(() -> {
			// Updates the single existing row in place rather than replacing it; the refresh at
			// the end redraws it.
			MeasurementDataTO oldData = measurementData.get(0);
			MeasurementDataTO.convertObject(currentMeasurementData, oldData);

			oldData.setVoltage(currentMeasurementData.getVoltage());
			oldData.setCrestFactor(currentMeasurementData.getCrestFactor());
			oldData.setFrequency(currentMeasurementData.getFrequency());
			oldData.setBatteryVoltage(currentMeasurementData.getBatteryVoltage());

			// The ADC value is stored and checked here, so savePoint and writeAdjustmentData use
			// the last value that was shown.
			ADCInCurrentAdjustmentPoint = currentMeasurementData.getADCVoltage();
			ADCLabel.setText(AdjustmentValue.convertADCVoltage(ADCInCurrentAdjustmentPoint));
			checkADCVoltageLabel();

			checkBattery();

			measurementTable.refresh();
		});
	}


	public boolean checkADCVoltageLabel(){
		int value = ADCInCurrentAdjustmentPoint;
		// The bounds are inclusive: with limits 100..200, both 100 and 200 pass and 201 fails.
		if(value>=ADCPoint.getMinNumber() && value<=ADCPoint.getMaxNumber()){
            ADCLabel.setStyle(CssStyles.CORRECT);
			return true;
		}else{
            ADCLabel.setStyle(CssStyles.INCORRECT);
			return false;
		}
	}

	public boolean checkVoltageTextField(){
		int value = 0;
		// If getNumber() returns null, intValue() throws, and the value counts as invalid while
		// its style stays as it was.
		try {
			value = voltageTextField.getNumber().intValue();
		} catch (NullPointerException ex){
			return false;
		}

		// Inclusive range check against the voltage limits of the selected point.
		if(value>=voltagePoint.getMinNumber() && value<=voltagePoint.getMaxNumber()){
			voltageTextField.setStyle(CssStyles.CORRECT);
			return true;
		}else{
			voltageTextField.setStyle(CssStyles.INCORRECT);
			return false;
		}	
	}

	public boolean checkBattery(){
		int value = currentMeasurementData.getBatteryVoltage();
		
		// The charge threshold is defined in MeasurementDataRestriction; the whole battery column
		// is recoloured.
		if(MeasurementDataRestriction.batteryIsCharged(value)){
			batteryVoltageColumn.setStyle(CssStyles.CORRECT);
			return true;
		}else{
			batteryVoltageColumn.setStyle(CssStyles.INCORRECT);
			return false;
		}
	}

	public boolean writeAdjustmentData() {
		// The full adjustment record is read first, so only the selected point's voltage, its ADC
		// value and the calibration date change; the other point keeps its stored values.
		AdjustmentData oldData = null;
		try {
			oldData = cellAPI.getAdjustmentData();
		} catch (Exception e) {
			NotificationsFactory.showError(ResourceHandler.getStringResource("deviceCommon.notification.connectionIsFail"));
			logger.error("Error while reading adjustment data from device before saving adjustment point.");
			return false;
		}

		// Removes every U+00A0 (non-breaking space) from the text before Integer.decode parses it.
		char ch = ((char)160);
		String n = voltageTextField.getText().replace(String.valueOf(ch), "");
		int voltage = Integer.decode(n);
		String log;
		if(point1Choice.isSelected()) {
			log = "Save the first point.";
			oldData.setCalPoint1Voltage(voltage);
			oldData.setCalPoint1ADC(ADCInCurrentAdjustmentPoint);
		}else {
			log = "Save the second point.";
			oldData.setCalPoint2Voltage(voltage);
			oldData.setCalPoint2ADC(ADCInCurrentAdjustmentPoint);
		}
		// The timestamp is the local time of this save.
		oldData.setLastCalibrationDate(Calendar.getInstance());


		try {
			// A false result is turned into an exception so that it shares the catch that notifies
			// and logs the failure.
			if(!cellAPI.setAdjustmentData(oldData)) throw new RuntimeException();
		} catch (Exception e) {
			NotificationsFactory.showError(ResourceHandler.getStringResource("deviceCommon.notification.connectionIsFail"));
			logger.error("Error while saving adjustment data.");
			return false;
		}

		NotificationsFactory.showSuccess(ResourceHandler.getStringResource("deviceCommon.notification.success.wasSaved"));
		logger.debug(log);

		return true;
	}

	
	/**
	 * Any read failure yields empty data instead of an exception, so the worker loop keeps polling
	 * and the table shows the empty values.
	 */
	public MeasurementData getMeasurementData() {
		MeasurementData measurementData = null;
		try {
			measurementData = cellAPI.getMeasurementData();
		} catch (Exception e) {
			logger.error("Error while reading data from device.");
			measurementData = MeasurementData.getEmptyMeasurementData();
		}
		return measurementData;
	}


	// ------------------------------ Worker ------------------------------

	private class Worker extends Thread {
		public Worker(String name) {
			super(name);
		}

        /**
         * Pause in milliseconds after each pass, so the device is polled at most about ten times a
         * second while the pane is active.
         */
        private final int TIME_OUT = 100;

		@Override
		public void run() {
			while (!destroyWorker) {
				// When the pane is active, the lock is skipped. When it is inactive, the inner
				// while re-checks both flags after each wake-up, so a spurious wake-up returns to
				// waiting.
				if(!paneIsActivate){
					synchronized (lock) {
						try {
							while (!destroyWorker && !paneIsActivate) {
								lock.wait();
							}
						} catch (InterruptedException e) {
							// An interrupt is only logged; the outer loop then waits again if the
							// pane is still inactive.
							logger.error("Error while blocking thread.");
						}
					}
					// Leaves at once after a destroy wake-up instead of making one more device
					// access.
					if (destroyWorker) break;
				}
				// Each pass either writes a pending adjustment point or reads measurement data.
				if (savePointsTask) {
					// A pending save replaces that pass's read, and the flag is cleared after the
					// call, so a failed write is not retried.
					writeAdjustmentData();
					savePointsTask = false;
				} else {
					readMeasurementData();
				}
				try {
					Thread.sleep(TIME_OUT);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
