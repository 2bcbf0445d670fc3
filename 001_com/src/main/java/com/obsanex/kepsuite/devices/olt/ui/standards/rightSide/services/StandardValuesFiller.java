/*
 * Shows one stored standard on the right-hand editing pane. The row index picks a StandardCell
 * from the list shared through RightToLeftExchangeData, left-side Utils turns it into a
 * name-to-value map, and FieldsOnPaneFiller writes that map into the controller's fields.
 */
package com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.services;

import com.obsanex.kepsuite.devices.olt.ui.standards.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.entities.StandardCell;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.controllers.RightSide_Controller;

import java.util.LinkedList;
import java.util.Map;

public class StandardValuesFiller {

    private LinkedList<StandardCell> standardCells;
    private RightToLeftExchangeData rightToLeftExchangeData;
    private RightSide_Controller rightSide_controller;


    public StandardValuesFiller(RightToLeftExchangeData rightToLeftExchangeData, RightSide_Controller rightSide_controller) {

        this.rightToLeftExchangeData = rightToLeftExchangeData;
        this.rightSide_controller = rightSide_controller;
        // The list is read once here, and later row lookups index whatever list this call
        // returned.
        standardCells = rightToLeftExchangeData.getStandardCells();

    }


    /**
     * Sets the right side's enabled state first, passing isForEmpty as the disable flag, and then
     * fills the fields; the map that the fill returns is dropped.
     */
    public void fillStandardValues(int rowInTable, boolean isForEmpty) {
        com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services.Utils.setDisableToRightSide(isForEmpty,
                rightSide_controller);
        fillStandardValues(rowInTable);
    }

    public Map<String, Object> fillStandardValues(int rowInTable) {
        Map<String, Object> cellValues =
                com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services.Utils.convertStandardCellObjectToMap(
                        getStandardCell(rowInTable), rightSide_controller);
        FieldsOnPaneFiller.fillFields(cellValues, rightToLeftExchangeData, rightSide_controller);
        // Returns the same map that was written to the pane.
        return cellValues;

    }


    private StandardCell getStandardCell(int rowInTable) {
        // LinkedList.get walks the list to the index and throws IndexOutOfBoundsException for a
        // row below zero or past the end.
        return standardCells.get(rowInTable);
    }

}
