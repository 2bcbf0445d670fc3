package com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.services;

import com.obsanex.kepsuite.devices.olt.ui.standards.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.controllers.LeftSide_Controller;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.entities.DialogTarget;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.entities.StandardCell;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services.TableViewCleanAndReload;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.controllers.RightSide_Controller;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities.ElectrodesGallery;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities.StandardNameIsOverlayDialog;

import java.util.LinkedList;

import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TextField;

/**
 * Puts the data from the standard setting fields into the current StandardCell
 */

public class RecorderFieldsDataToStandardCell {
	private RightToLeftExchangeData rightLeftExchangeData;
	private LeftSide_Controller leftSide_controller;
	private RightSide_Controller rightSide_controller;
	private TableViewCleanAndReload tableViewCleanAndReload;

	public RecorderFieldsDataToStandardCell(RightSide_Controller rightSide_controller,
											RightToLeftExchangeData rightLeftExchangeData,
											LeftSide_Controller leftSide_controller) {
		this.rightLeftExchangeData = rightLeftExchangeData;
		this.leftSide_controller = leftSide_controller;
		this.rightSide_controller = rightSide_controller;
		tableViewCleanAndReload = new TableViewCleanAndReload(rightSide_controller, rightLeftExchangeData);
	}

	private StandardCell getCurrentStandardCell() {
		// clickedRow must be a valid index into the standard cells. Every record method writes to
		// that row.
		return rightLeftExchangeData.getStandardCells().get( rightLeftExchangeData.getClickedRow() );
	}

	/** ---------------- STANDARDS FIELDS FILL METHODS -------------------------------- */

	// set breakdowns number value directly
	public void recordBreakDownsToStandardCell(ChoiceBox choiceBox) {
		// The selected item's text must parse as an integer, otherwise NumberFormatException is
		// thrown. With nothing selected, toString throws NullPointerException.
		getCurrentStandardCell().setBreakdownsInTest( Integer.parseInt( choiceBox.getSelectionModel().getSelectedItem ().toString() ) );
		leftSide_controller.getStandardsTableView().refresh();
	}

	// set breakdowns number from template value and select it in the choice box
	public void recordBreakDownsToStandardCell(ChoiceBox choiceBox, int templeBreakdownsValue){
		selectChoiceBoxValue( choiceBox, templeBreakdownsValue );
		getCurrentStandardCell().setBreakdownsInTest( templeBreakdownsValue );
		leftSide_controller.getStandardsTableView().refresh();
	}

	// set "stir" value directly
	public void recordStirringBeforeToStandardCell(TextField textField) {
		// Integer.parseInt throws NumberFormatException on empty or non-integer text, and the cell
		// is then left unchanged.
		getCurrentStandardCell().setStirTimeBeforeTest( Integer.parseInt( textField.getText() ) );
		leftSide_controller.getStandardsTableView().refresh();
	}

	public void recordStirringInTestToStandardCell(TextField textField) {
		getCurrentStandardCell().setStirTimeBetweenBreakdowns( Integer.parseInt( textField.getText() ) );
		leftSide_controller.getStandardsTableView().refresh();
	}

	// set "pause" value directly
	public void recordPauseBeforeToStandardCell(TextField textField) {
		getCurrentStandardCell().setPauseTimeBeforeTest( Integer.parseInt( textField.getText() ) );
		leftSide_controller.getStandardsTableView().refresh();
	}

	public void recordPauseInTestToStandardCell(TextField textField) {
		getCurrentStandardCell().setPauseTimeBetweenBreakdowns( Integer.parseInt( textField.getText() ) );
		leftSide_controller.getStandardsTableView().refresh();
	}

	// "VoltageRiseRate" set by choice box directly
	public void recordVoltageRiseToStandardCell(ChoiceBox choiceBox) {
		getCurrentStandardCell().setVoltageRiseRate(
				Double.parseDouble( choiceBox.getSelectionModel().getSelectedItem().toString() ) );
		leftSide_controller.getStandardsTableView().refresh();
	}

	// set voltage riseRate value and select it in the choice box
	public void recordVoltageRiseToStandardCell(ChoiceBox choiceBox, double templateRiseRateValue){
		getCurrentStandardCell().setVoltageRiseRate( templateRiseRateValue );
		selectChoiceBoxValue( choiceBox, templateRiseRateValue );
		leftSide_controller.getStandardsTableView().refresh();
	}

	// finding index of choice pane item
	private void selectChoiceBoxValue(ChoiceBox choiceBox, double v){
		// Each item is cast to String and parsed as a double, so every item checked must be
		// numeric text. The comparison is exact: "2" or "2.0" matches 2.0. The first match wins,
		// and no match leaves the selection as it was.
		for (int i = 0; i < choiceBox.getItems().size(); i++) {
			if (Double.parseDouble( (String)choiceBox.getItems().get( i ) ) == v) {
				choiceBox.getSelectionModel().select( i );
				break;
			}
		}
	}

	// set frequency value directly
	public void recordVoltageFrequencyToStandardSell(ChoiceBox choiceBox) {
		// The selected text must be an integer such as "50". Unlike most setters here, this one
		// does not refresh the table.
		getCurrentStandardCell().setVoltageFrequency(
				Integer.parseInt( choiceBox.getSelectionModel().getSelectedItem().toString() ) );
	}

	// set frequency value and select it in the choice box
	public void recordVoltageFrequencyToStandardSell(ChoiceBox choiceBox, double templateFrequencyValue){
		// The cast drops any fraction, e.g. 50.0 is stored as 50. The choice box is matched on the
		// double value.
		getCurrentStandardCell().setVoltageFrequency( (int)templateFrequencyValue );
		selectChoiceBoxValue( choiceBox, templateFrequencyValue );
	}

	// set voltage maximum value directly
	public void recordTestVoltageToStandardCell(TextField textField) {
		getCurrentStandardCell().setVoltageMaxValue( Double.parseDouble( textField.getText() ) );
		leftSide_controller.getStandardsTableView().refresh();
	}
	// set voltage maximum value from the given number
	public void recordTestVoltageToStandardCell(int voltage){
		// There is no table refresh here, so the table shows the new voltage only on its next
		// refresh.
		getCurrentStandardCell().setVoltageMaxValue( voltage );
	}

	//Gap
	public void recordGapToStandardCell(TextField textField){
		// parseDouble throws on empty or non-numeric text. The table is not refreshed.
		Double gap = Double.parseDouble( textField.getText() );
		getCurrentStandardCell().setElectrodeGap( gap );
	}

	/** ---------------- END: STANDARDS FIELDS FILL METHODS -------------------------------- */



	/** ---------------- SET STANDARD NAME ACTIONS -------------------------------------- */

	// to standardNameTextField after Action from the templates to current standard
	public void standardNameSettingFromTemplate(TextField textField){
		String standardName = textField.getText();
		// The gallery is switched to the IEC 60156 or the common state before the title is stored.
		electrodesGalleryTypeChoice( standardName );
		int index = rightLeftExchangeData.getClickedRow();
		StandardCell currentCell = rightLeftExchangeData.getStandardCells().get( index );
		currentCell.setStandardTitle( standardName );
		tableViewCleanAndReload.standardTableReload();
	}

	// to standardNameTextField after Action
	public void standardNameSetting(TextField textField){
		String standardName = textField.getText();
		StandardNameIsOverlayDialog overlayDialog =
				new StandardNameIsOverlayDialog( rightSide_controller,
		 				rightLeftExchangeData, leftSide_controller );
		int clickedRow = rightLeftExchangeData.getClickedRow();
		// There are three outcomes. A title for which Utils.checkOverlay is true, or a template
		// title, opens a dialog; the row keeps its old title if the dialog returns null. Any other
		// title, and always "Empty", is stored as typed, with the fields enabled.
		LinkedList<StandardCell> standardCells = rightLeftExchangeData.getStandardCells();
		//condition to set new name for current StandardCell
		if ( Utils.checkOverlay( standardName, leftSide_controller, rightLeftExchangeData )
				&& !standardName.equals( "Empty" ) ) {
			String titleWasOverlay = overlayDialog.dialogCall( standardName, DialogTarget.rename );
			if (titleWasOverlay != null) {
				renameProcessing( titleWasOverlay );
				electrodesGalleryTypeChoice( titleWasOverlay );
			}
		}  else if ( TemplateFieldsDisabler.isTemplateStandard(standardName, rightSide_controller )
				&& !standardName.equals( "Empty" ) ) {
			String titleWasInTempleList = overlayDialog.dialogCall( standardName, DialogTarget.forbidden );
			if (titleWasInTempleList != null) {
				renameProcessing( titleWasInTempleList );
				electrodesGalleryTypeChoice( titleWasInTempleList);
			}
		} else { // found no overlay
			standardCells.get( clickedRow ).setStandardTitle( standardName );
			TemplateFieldsDisabler.setDisableToStandardFields( standardName, false, rightSide_controller );
			electrodesGalleryTypeChoice( standardName );
		}
		//refill fields by chosen standard
		FieldsOnPaneFiller.fillFields( com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services.Utils
				.convertStandardCellObjectToMap( standardCells
				.get( clickedRow ), rightSide_controller ), rightLeftExchangeData, rightSide_controller );
		// The pane was refilled above from the stored row, so it shows the title actually kept,
		// also when the dialog returned null.
		tableViewCleanAndReload.standardTableReload();
	}

	// operates with electrodes and initializes its buffer field by certain type
	private void electrodesGalleryTypeChoice(String standardName){
		// choice to electrodes gallery state
		ElectrodesGallery electrodesGallery = rightSide_controller.getElectrodesGallery();
		if (checkIEC60156( standardName )) {
			electrodesGallery.initializeIEC60156();
		} else {
			electrodesGallery.custom_initialize();
		}
	}
	// check if the name of the standard is 'IEC 60156'
	private boolean checkIEC60156(String standardName) {
		return standardName.equals( "IEC 60156" );
	}
	// to set new name in rightLeftExchangeData and to enable standard fields for editing
	private void renameProcessing(String result) {
		if (result != null) {
			rightLeftExchangeData.getStandardCells().get( rightLeftExchangeData.getClickedRow() )
					.setStandardTitle( result );
			TemplateFieldsDisabler.setDisableToStandardFields( result, false, rightSide_controller );
		}
	}

	/** ---------------- END: SET STANDARD NAME ACTIONS -------------------------------------- */
}
