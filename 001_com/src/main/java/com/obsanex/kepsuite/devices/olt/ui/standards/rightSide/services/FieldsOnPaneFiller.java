/*
 * Copies one standard's settings, given as a map of named values, into the JavaFX controls of the
 * right-side standard pane. fillFields runs fill on the JavaFX Application Thread, either at once
 * or by posting it with Platform.runLater. fill first sets the stirring mode and its time fields,
 * then reads the remaining values and records the electrodes and formula indexes in the shared
 * exchange data. It then sets the text fields and choice boxes and finally makes the settings pane
 * visible. Each helper writes straight to the controls reached through the controller.
 */
package com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.services;

import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.devices.olt.ui.standards.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.controllers.RightSide_Controller;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities.ElectrodesGallery;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities.FormulaGallery;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities.OilStirRadioButton;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities.StirMode;

import java.util.List;
import java.util.Map;

import javafx.application.Platform;

/**
 * Fill all fields of the Standard Pane with data from chosen standard.
 * fillFields method wrap fill method and run it in the right thread.
 */
public class FieldsOnPaneFiller {
	
	public static void fillFields(Map<String, Object> cellValues, RightToLeftExchangeData exchangeData, RightSide_Controller controller){
		// The check is by thread name: a caller already on the UI thread gets the fields filled
		// before it returns, while any other caller only queues the work.
		if ( Thread.currentThread().getName().equals("JavaFX Application Thread") ){
			fill( cellValues, exchangeData, controller );
		} else {
			Platform.runLater( () -> fill(cellValues, exchangeData, controller ) );
		}		
	}

	// fill Standard Pane with data from chosen standard
	private static void fill(Map<String, Object> cellValues, RightToLeftExchangeData exchangeData,
			RightSide_Controller controller){
		// get data from map given to the method
		StirMode stirMode = (StirMode)cellValues.get( "stirDuringEntireTest" );
		// Runs before the other values are read, so the stir fields are filled even if a later
		// cast fails.
		setStirMode(stirMode, cellValues, controller);
		// The unboxing casts need an Integer under each key; a missing key or another type throws
		// before any other field is set.
		int electrodesType = (int)cellValues.get( "electrodesType" );
		int formula = (int)cellValues.get( "formula" );
		// String.valueOf turns a missing or null value into the text "null" rather than failing.
		String standardTitle = String.valueOf( cellValues.get( "standardName"  ) );
		String maxVoltage = String.valueOf( cellValues.get("voltageMaxValue") );
		String gap = String.valueOf( cellValues.get("electrodeGap") );
		String breakDownsInTest = String.valueOf( cellValues.get("breakdownsInTest") );
		String frequency = String.valueOf( cellValues.get( "voltageFrequency" ) );
		String riseRate = String.valueOf( cellValues.get( "voltageRiseRate" ) );

		// store current standard electricity settings in exchange data between views
		exchangeData.setCurrentElectrodesType( electrodesType );
		// These indexes are stored before they are used as array indexes below, so a bad index
		// still leaves them recorded.
		exchangeData.setCurrentFormulaType( formula );

		// set data to the fields
		controller.getStandardTitleField().setText( standardTitle );
		controller.getTestVoltageField().setText( maxVoltage );
		controller.getGapField().setText( gap );
		setElectrodes( electrodesType, standardTitle, controller);
		setFormula( formula, controller );
		setBreakdownsInTest( breakDownsInTest, controller );
		setFrequency( frequency, controller );
		setVoltageRiceRate( riseRate, controller );
		// Runs last, so the pane is shown only after every field has been filled.
		checkVisibleStandardsPane(controller);
	}

	// visible StandardSettingsPane
	private static void checkVisibleStandardsPane(RightSide_Controller controller) {
		if (controller.getHelloStandardSettingsPane().isVisible()){
			controller.getHelloStandardSettingsPane().setVisible( false );
		}
		if (!controller.getStandardSettingsPane().isVisible()){
			controller.getStandardSettingsPane().setVisible( true );
		}
		// Managed is set to true every time, so the pane takes part in layout whether or not it
		// was already visible.
		controller.getStandardSettingsPane().setManaged( true );
	}

	// choose formula title and formula image to the fields
	private static void setFormula(int formula, RightSide_Controller controller) {
		FormulaGallery formulaGallery = controller.getFormulaGallery();
		// The formula number is an index shared by the bundle-name array and the image array, so
		// both must keep the same order.
		String formulaLabel = ResourceHandler.getStringResource( formulaGallery.createLocalisationBundleNames()[formula] );
		formulaGallery.custom_initialize();
		controller.getFormulaGalleryView().setImage( formulaGallery.getImages()[formula] );
		// Selection is by the localized label, not by index.
		Utils.selectChoiceBoxItem( controller.getFormulaNamesChoiceBox(), formulaLabel );
	}
	// choose electrodes shape image to the field
	private static void setElectrodes(int electrodesType, String standardTitle, RightSide_Controller controller) {
		ElectrodesGallery electrodesGallery = controller.getElectrodesGallery();
		electrodesGallery.custom_initialize();
		// Exact, case-sensitive text match: "IEC 60156" selects the IEC choice box and gallery,
		// while any other title, including "iec 60156", uses the general one.
		if ( !standardTitle.equals( "IEC 60156" ) ) {
			controller.getElectrodesChoiceBox().setVisible( true );
			controller.getIecElectrodesChoiceBox().setVisible( false );
			Utils.selectChoiceBoxItem( controller.getElectrodesChoiceBox(),
					electrodesGallery.getElectrodesLabel()[electrodesType] );
		} else {// for standard of "IEC 60156"
			// Called after custom_initialize, so the labels and the image read below come from the
			// IEC set.
			electrodesGallery.initializeIEC60156();
			controller.getIecElectrodesChoiceBox().setDisable( false );
			Utils.selectChoiceBoxItem( controller.getIecElectrodesChoiceBox(),
					electrodesGallery.getElectrodesLabel()[electrodesType] );
		}
		// electrodesType indexes the images of whichever gallery set was initialized last in this
		// method.
		controller.getElectrodesGalleryView().setImage( electrodesGallery.getImages()[electrodesType] );
	}
	// choose Voltage Rise Rate value to the field
	private static void setVoltageRiceRate(String vrr, RightSide_Controller controller) {
		List<String> voltageRiseRate = controller.getVoltageRiseRateList();
		// Exactly the first 20 entries are checked, so the list must hold at least 20 items. There
		// is no break, so the last match wins, and a value not found leaves the current selection
		// unchanged.
		for (int i = 0; i < 20; i++) {
			if (vrr.equals( voltageRiseRate.get( i ) )) {
				controller.getVoltageRiseRateChoiceBox().getSelectionModel().select( i );
			}
		}
	}
	// choose Breakdowns number field value
	private static void setBreakdownsInTest(String s, RightSide_Controller controller) {
		controller.getBreakdownsInTestChoiceBox().getSelectionModel().select( s );
	}
	// choose Frequency value to the field
	private static void setFrequency(String freq, RightSide_Controller controller) {
		// Only the exact text "60.0" picks index 1. For example, "50.0", "60" or "null" all fall
		// through to index 0.
		switch (freq) {
			case "60.0":
				controller.getCurFrequencyChoiceBox().getSelectionModel().select( 1 );
				break;
			default:
				controller.getCurFrequencyChoiceBox().getSelectionModel().select( 0 );
				break;
		}
	}
	// choose stirring mode, fill fields with stirring values
	private static void setStirMode(StirMode stirDuringEntireTest, Map<String, Object> cellValues,
								   RightSide_Controller rightSide_controller){
		OilStirRadioButton oilStirRadioButton = rightSide_controller.getOilStirRadioButton();
		// The radio buttons are initialized before one of them is selected below.
		oilStirRadioButton.initialize();
		// Switching on a null mode throws NullPointerException. Each case chooses which map keys
		// feed the stir fields: two fields for stir and no_stir, and all four for custom.
		switch (stirDuringEntireTest) {
			case stir:
				rightSide_controller.getStirField_1().setText(String.valueOf(cellValues.get("stirTimeBeforeTest")));
				rightSide_controller.getStirField_2().setText(String.valueOf(cellValues.get("stirTimeBetweenBreakdowns")));
				rightSide_controller.getStir_on().setSelected( true );
				rightSide_controller.setStirOn();
				break;
			case no_stir:
				rightSide_controller.getStirField_1().setText(String.valueOf(cellValues.get("pauseTimeBeforeTest")));
				rightSide_controller.getStirField_2().setText(String.valueOf(cellValues.get("pauseTimeBetweenBreakdowns")));
				rightSide_controller.getStir_off().setSelected( true );
				rightSide_controller.setPauseOn();
				break;
			case custom:
				rightSide_controller.getStirField_1().setText(String.valueOf(cellValues.get("stirTimeBeforeTest")));
				rightSide_controller.getStirField_2().setText(String.valueOf(cellValues.get("pauseTimeBeforeTest")));
				rightSide_controller.getStirField_3().setText(String.valueOf(cellValues.get("stirTimeBetweenBreakdowns")));
				rightSide_controller.getStirField_4().setText(String.valueOf(cellValues.get("pauseTimeBetweenBreakdowns")));
				rightSide_controller.getStir_custom().setSelected( true );
				rightSide_controller.setCustomOn();
				break;
		}
	}
}
