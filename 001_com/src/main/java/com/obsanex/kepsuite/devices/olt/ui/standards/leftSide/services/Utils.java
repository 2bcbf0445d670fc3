/*
 * Static helpers for the standards editor that convert between Standard entities, the table's
 * StandardCell rows and the key-value map used to fill the right-side fields. They also keep the
 * shared table list at a fixed number of rows and switch all right-side controls on or off
 * together. Converting a cell to a map clamps its maximum voltage to the OLT's limit and writes
 * the clamped value back into the cell.
 */
package com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services;

import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;
import com.obsanex.kepsuite.devices.olt.adapter.entity.StandardRestrictions;
import com.obsanex.kepsuite.devices.olt.ui.standards.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.entities.StandardCell;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.controllers.RightSide_Controller;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities.StirMode;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class Utils {

    static public Map<String, Object> convertStandardCellObjectToMap(final StandardCell standardCell,
                                                                     RightSide_Controller rightSide_controller){
        // Keys are plain strings, so readers of this map must use the same spellings, e.g. the
        // electrode shape is stored under "electrodesType".
        Map<String, Object> cellValues = new HashMap<>();
        cellValues.put("standardName", standardCell.getStandardTitle());
        cellValues.put("breakdownsInTest", standardCell.getBreakdownsInTest());
        cellValues.put("pauseTimeBeforeTest", standardCell.getPauseTimeBeforeTest());
        cellValues.put("pauseTimeBetweenBreakdowns", standardCell.getPauseTimeBetweenBreakdowns());
        cellValues.put("stirTimeBeforeTest", standardCell.getStirTimeBeforeTest());
        cellValues.put("stirTimeBetweenBreakdowns", standardCell.getStirTimeBetweenBreakdowns());
        cellValues.put("voltageFrequency", standardCell.getVoltageFrequency());
        // Has a side effect: the clamp may change the cell's stored maximum voltage before it is
        // read.
        cellValues.put("voltageMaxValue", maxVoltageFromDevice(standardCell, rightSide_controller));
        cellValues.put("voltageRiseRate", standardCell.getVoltageRiseRate());
        cellValues.put("electrodeGap", standardCell.getElectrodeGap());
        cellValues.put("stirDuringEntireTest", standardCell.getStirDuringEntireTest());
        cellValues.put("electrodesType", standardCell.getElectrodeShape());

        // minus "1" for working with formula indexes
        cellValues.put("formula", standardCell.getStandardDeviationFormula()-1);
        return cellValues;
    }

    /**
     * Clamps the cell's maximum voltage to the range from 10 up to the OLT maximum and writes the
     * result back into the cell. The upper check runs first, so if the OLT maximum were below 10,
     * the lower bound wins and 10 is returned. With a maximum of 80: 100 becomes 80, 5 becomes 10,
     * and 40 stays 40.
     */
    private static double maxVoltageFromDevice(StandardCell standardCell, RightSide_Controller rightSide_controller){
        int maxVoltageFromDevice = rightSide_controller.getOlt().getMaxVoltage();
        if(standardCell.getVoltageMaxValue() > maxVoltageFromDevice)
            standardCell.setVoltageMaxValue(maxVoltageFromDevice);
        if(standardCell.getVoltageMaxValue() < 10.0){
            standardCell.setVoltageMaxValue(10.0);
        }
        return standardCell.getVoltageMaxValue();
    }

    static public StandardCell convertStandardCellObjectAndFillWithDataFromStandardObject(Standard standard,
                                                                                          RightSide_Controller rightSide_controller,
                                                                                          RightToLeftExchangeData rightToLeftExchangeData){
        // Both stir times are read once and used both for the cell fields and for deriving the
        // stir mode; the edited flag is passed as false.
        int stirBefore = standard.getStirTimeBeforeTest();
        int stirBetween = standard.getStirTimeBetweenBreakdowns();
        return new StandardCell(
                standard.getStandardTitle(),
                standard.getElectrodeShape(),
                standard.getElectrodeGap(),
                standard.getVoltageFrequency(),
                standard.getVoltageRiseRate(),
                standard.getVoltageMaxValue(),
                standard.getBreakdownsInTest(),
                stirBefore,
                standard.getPauseTimeBeforeTest(),
                stirBetween,
                standard.getPauseTimeBetweenBreakdowns(),
                stirModeFromBool(
                        standard.isStirDuringEntireTest(),
                        stirBefore,
                        stirBetween),
                standard.getStandardDeviationFormula(),
                false,
                rightSide_controller,
                rightToLeftExchangeData);
    }

    /**
     * Stirring during the entire test takes priority. Otherwise, both times at zero mean no
     * stirring and any other pair is custom; e.g. false, 30, 0 gives custom.
     */
    private static StirMode stirModeFromBool(boolean stirMode, int stirBefore, int stirBetween){
        if(stirMode){
            return StirMode.stir;
        } else if(stirBefore == 0 && stirBetween == 0){
            return StirMode.no_stir;
        }
        return StirMode.custom;
    }

    /**
     * Procedure removes all Empty standards in Table.
     * @param newText - value (name) of standard that need to check
     * @param exchangeData - link to exchangeData class
     */
    public static void removeEmptyStandards(String newText, RightToLeftExchangeData exchangeData){

        LinkedList<StandardCell> standardCells = exchangeData.getStandardCells();
        // Dropping empty cells and appending new ones moves every non-empty standard to the top in
        // its existing order. The padding brings the list to at least the standards limit, which
        // keeps the indexed loop below within bounds; a list already longer than the limit is left
        // longer.
        standardCells.removeIf(standardCell -> standardCell.getStandardTitle().equals("Empty"));
        while (standardCells.size() < StandardRestrictions.getStandardsNumber()){
            standardCells.addLast(new StandardCell(true));
        }
        exchangeData.setStandardCells(standardCells);

        exchangeData.getStandardsTableView().getItems().clear();
        exchangeData.getStandardsTableView().getItems().addAll(standardCells);

        // Only the first limit rows are searched. Each match selects its row and updates the
        // clicked row, so with duplicate names the last match wins; with no match, selection and
        // clicked row stay as they were. For example, [A, Empty, B, Empty, Empty] becomes A and B
        // followed by three new empty cells, and "B" selects row 1.
        for(int i = 0; i < StandardRestrictions.getStandardsNumber(); i++){
            if(exchangeData.getStandardsTableView().getItems().get(i).getStandardTitle().equals(newText)) {
                exchangeData.getStandardsTableView().getSelectionModel().select(i);
                exchangeData.setClickedRow(i);
            }
        }
    }

    /**
     * Sets disable value for all standard fields on right side.
     * @param value - disable value for the fields
     * @param rightSide_controller -link to right side controller
     */
    public static void setDisableToRightSide(boolean value, RightSide_Controller rightSide_controller){
        // Applies one disable value to every editing control on the right side, so the editor is
        // locked or unlocked as a whole.
        rightSide_controller.getTestVoltageField().setDisable(value);
        rightSide_controller.getVoltageRiseRateChoiceBox().setDisable(value);
        rightSide_controller.getBreakdownsInTestChoiceBox().setDisable(value);
        rightSide_controller.getCurFrequencyChoiceBox().setDisable(value);
        rightSide_controller.getGapField().setDisable(value);
        rightSide_controller.getStirField_3().setDisable(value);
        rightSide_controller.getStirField_4().setDisable(value);
        rightSide_controller.getStirField_1().setDisable(value);
        rightSide_controller.getStirField_2().setDisable(value);
        rightSide_controller.getStandardTitleField().setDisable(value);
        rightSide_controller.getStir_custom().setDisable(value);
        rightSide_controller.getStir_on().setDisable(value);
        rightSide_controller.getStir_off().setDisable(value);
        rightSide_controller.getElectrodesGalleryView().setDisable(value);
        rightSide_controller.getFormulaGalleryView().setDisable(value);
        rightSide_controller.getFormulaNamesChoiceBox().setDisable(value);
        rightSide_controller.getElectrodesChoiceBox().setDisable(value);
        rightSide_controller.getIecElectrodesChoiceBox().setDisable(value);
        rightSide_controller.getElectrodesGalleryView().setDisable(value);
    }
}
