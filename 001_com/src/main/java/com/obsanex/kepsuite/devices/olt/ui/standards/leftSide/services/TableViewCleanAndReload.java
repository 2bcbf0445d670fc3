/*
 * Removes a standard from the left-side table after the user confirms, keeping the table at a
 * fixed length by appending a fresh empty cell. It then refreshes the TableView from the shared
 * list in RightToLeftExchangeData and reloads the right-side fields for the row that stays
 * selected. It also builds edited copies of table cells. The StandardValuesFiller is created once
 * in the constructor and reused by every removal.
 */
package com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services;

import com.obsanex.kepsuite.app_ui.dialogs.ConfirmationDialog;
import com.obsanex.kepsuite.app_ui.dialogs.DialogLink;
import com.obsanex.kepsuite.devices.olt.ui.standards.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.entities.StandardCell;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.controllers.RightSide_Controller;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.services.StandardValuesFiller;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.services.TemplateFieldsDisabler;

import java.util.Map;

import javafx.scene.control.TableView;

public class TableViewCleanAndReload implements DialogLink {
    private RightSide_Controller rightSide_controller;
    private RightToLeftExchangeData rightToLeftExchangeData;

    private StandardValuesFiller standardValuesFiller;

    public TableViewCleanAndReload(RightSide_Controller rightSide_controller,
                                   RightToLeftExchangeData rightToLeftExchangeData){
        this.rightSide_controller = rightSide_controller;
        this.rightToLeftExchangeData = rightToLeftExchangeData;
        standardValuesFiller = new StandardValuesFiller(rightToLeftExchangeData, rightSide_controller);
    }


    public void clearStandard(){
        // The removal is passed as the dialog callback, so it runs only if the dialog invokes it;
        // the three strings are message keys.
        ConfirmationDialog.getDialog("olt.standardsEditorTab.removeStandard",
                "olt.standardsEditorTab.removeStandardConfirmation","olt.standardsEditorTab.removeStandardWarning",
                this::clearStandardAction);
    }

    /**
     * Function that clean standard
     */
    private void clearStandardAction(){
        int clickedRow = rightToLeftExchangeData.getClickedRow();
        // Removing and then appending keeps the list size unchanged and shifts later standards up
        // by one. For example, with five cells and row 2 clicked, the old row 3 becomes row 2 and
        // a new empty cell sits at row 4.
        rightToLeftExchangeData.getStandardCells().remove(clickedRow);
        rightToLeftExchangeData.getStandardCells().addLast(new StandardCell(true));
        standardTableReload();
        // Fills the fields for the same index after the reload, so they show the standard that
        // moved into the removed slot, or the appended empty cell if the last row was removed.
        Map<String, Object> cellValues = standardValuesFiller.fillStandardValues(clickedRow);

        String standardName = String.valueOf(cellValues.get("standardName"));

        //if Empty showing Gaussian
        if(standardName.equals("Empty")){
            com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.services.Utils.showGaussian(true, rightSide_controller);
        }
        TemplateFieldsDisabler.setDisableToStandardFields(standardName, false, rightSide_controller);
        // Done after the fields are filled, so it records the name of the standard now occupying
        // this row.
        rightSide_controller.getValueListener().setOriginalValue(standardName);
    }

    /**
     * Procedure uploads the changed standard table to the tableView.
     */
    public void standardTableReload(){
        int clickedRow = rightToLeftExchangeData.getClickedRow();
        // для обновления TableView задачи класса - очистить содержимое и добавить актуальное.
        TableView<StandardCell> tableView = rightToLeftExchangeData.getStandardsTableView();
        tableView.getItems().clear();
        tableView.getItems().addAll(rightToLeftExchangeData.getStandardCells());
        // для того, чтобы выбор стандарта оставался неизменным, мы выбираем ту строку, на которой стояли до обновления.
        tableView.getFocusModel().focus(clickedRow);
        tableView.getSelectionModel().select(clickedRow);
    }

    /**
     * Function creates new object with old properties and "edited" flag.
     * @return new object with actual stirType data
     *
     */
    public StandardCell changeInStandardSell(StandardCell current){
        // Stir and pause times come from the getPrevious getters, and the edited flag is passed as
        // true. The stir mode is copied by setter after construction.
        StandardCell cell = new StandardCell(
                current.getStandardTitle(),
                current.getElectrodeShape(),
                current.getElectrodeGap(),
                current.getVoltageFrequency(),
                current.getVoltageRiseRate(),
                current.getVoltageMaxValue(),
                current.getBreakdownsInTest(),
                current.getPreviousStirTimeBeforeTest(),
                current.getPreviousPauseTimeBeforeTest(),
                current.getPreviousStirTimeBetweenBreakdowns(),
                current.getPreviousPauseTimeBetweenBreakdowns(),
                current.getStirDuringEntireTest(),
                current.getStandardDeviationFormula(),
                true,
                rightSide_controller,
                rightToLeftExchangeData
        );
        cell.setStirMode(current.getStirMode());
        return cell;
    }

    /**
     * Required by DialogLink; does nothing here.
     */
    @Override
    public void function(){}
}
