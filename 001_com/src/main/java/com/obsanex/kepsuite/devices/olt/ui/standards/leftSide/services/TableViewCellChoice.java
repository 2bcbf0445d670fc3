/*
 * Loads the standard from the clicked row of the left-side table into the right-side editor
 * fields. It shows or hides the Gaussian view depending on whether that row's title is "Empty",
 * then lets TemplateFieldsDisabler decide which fields are editable. The clicked row index is
 * shared through RightToLeftExchangeData, and the StandardValuesFiller is created lazily and kept
 * for later calls.
 */
package com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services;

import com.obsanex.kepsuite.devices.olt.ui.standards.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.controllers.LeftSide_Controller;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.controllers.RightSide_Controller;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.services.StandardValuesFiller;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.services.TemplateFieldsDisabler;

public class TableViewCellChoice {
    private RightSide_Controller rightSide_controller;
    private LeftSide_Controller leftSide_controller;
    private RightToLeftExchangeData rightLeftExchangeData;

    /**
     * Created on the first call to the public fillAllStandardFields; until then it stays null and
     * the private overload skips its work.
     */
    private StandardValuesFiller standardValuesFiller;

    public TableViewCellChoice(RightSide_Controller rightSide_controller,
                               RightToLeftExchangeData rightLeftExchangeData,
                               LeftSide_Controller leftSide_controller){
        this.rightSide_controller = rightSide_controller;
        this.rightLeftExchangeData = rightLeftExchangeData;
        this.leftSide_controller = leftSide_controller;
    }

    public void userChoosing(){
        boolean showFields = false;
        // Runs before the clicked row is read, so any change it makes to the clicked row is
        // reflected in the index used below.
        rightLeftExchangeData.setClickedRowAsHoverRow();
        int rowIndex = rightLeftExchangeData.getClickedRow();
        // An "Empty" title takes the empty-fill path, shows the Gaussian view and passes
        // showFields true to the disabler. Any other title does a normal fill, hides the Gaussian
        // view and passes false.
        if(leftSide_controller.getStandardCells().get(rowIndex).getStandardTitle().equals("Empty")) {
            fillAllStandardFields(rowIndex, true);
            showFields = true;
            com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.services.Utils.showGaussian(true, rightSide_controller);

        } else {
            fillAllStandardFields(rowIndex);
            com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.services.Utils.showGaussian(false, rightSide_controller);
        }
        TemplateFieldsDisabler.setDisableToStandardFields(leftSide_controller.getStandardCells().get(rowIndex).getStandardTitle(), showFields, rightSide_controller);
    }

    public void fillAllStandardFields(int rowInTable){
        if(standardValuesFiller == null)
            standardValuesFiller = new StandardValuesFiller(rightLeftExchangeData, rightSide_controller);
        standardValuesFiller.fillStandardValues(rowInTable);
    }

    /**
     * Acts only once the public overload has created the filler; while the filler is null the call
     * does nothing.
     */
    private void fillAllStandardFields(int rowInTable, boolean emptyStandard){
        if(standardValuesFiller != null) {
            if (emptyStandard) {
                standardValuesFiller.fillStandardValues(rowInTable, true);
            } else {
                standardValuesFiller.fillStandardValues(rowInTable);
            }
        }
    }

}
