/*
 * Applies the template picked in the controller's template selector to the right-hand editing
 * pane. The first Standard in TemplateStandards whose title equals the selection becomes a
 * StandardCell and then a value map, the OLT's maximum voltage is put in, and the standard name is
 * resolved; a null map from that step stops the rest. Otherwise the map fills the fields, the
 * recorder copies pane and template values into the cell, and the blur overlay is lifted. Empty
 * standards are then removed, the pane is enabled, a success notice shows, and
 * TemplateFieldsDisabler sets field locks by name.
 */
package com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.services;

import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;
import com.obsanex.kepsuite.devices.olt.ui.common.UserNotification;
import com.obsanex.kepsuite.devices.olt.ui.standards.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.standards.TemplateStandards;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.controllers.LeftSide_Controller;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.entities.DialogTarget;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.entities.StandardCell;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.controllers.RightSide_Controller;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities.ElectrodesGallery;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities.FormulaGallery;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities.OilStirRadioButton;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities.StandardNameIsOverlayDialog;

import java.util.Map;

import javafx.scene.control.RadioButton;

public class TempleImplementer {

    private RightSide_Controller rightSide_controller;
    private RightToLeftExchangeData rightToLeftExchangeData;
    private LeftSide_Controller leftSide_controller;


    public TempleImplementer(RightSide_Controller rightSide_controller,
                             RightToLeftExchangeData rightToLeftExchangeData,
                             LeftSide_Controller leftSide_controller) {
        this.rightSide_controller = rightSide_controller;
        this.rightToLeftExchangeData = rightToLeftExchangeData;
        this.leftSide_controller = leftSide_controller;
    }


    public void implementsTemple() {

        String choosingTemplateName = rightSide_controller.getTemplate().getSelectionModel().getSelectedItem();


        for (Standard template : TemplateStandards.getStandards()) {

            if (template.getStandardTitle().equals(choosingTemplateName)) {

                StandardCell cell = com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services.Utils
                        .convertStandardCellObjectAndFillWithDataFromStandardObject(
                        template, rightSide_controller, rightToLeftExchangeData);
                Map<String, Object> cellValues = getCellValues(cell);

                // Whatever voltageMaxValue the template produced is replaced by the OLT maximum
                // before the map fills the pane.
                cellValues.put("voltageMaxValue", rightSide_controller.getOlt().getMaxVoltage());
                // Null comes from the name finder or the rename dialog returning null; then
                // nothing below runs, and the loop still ends at the break.
                cellValues = checkForEmptyCustomStandard(cellValues, choosingTemplateName);

               if (cellValues != null) {
                  // The fields are filled before setDataToRightSitePane, whose recorder reads
                  // values back from those controls.
                  fillFieldsOnPane(cellValues);
                  setDataToRightSitePane(cell, template);
                   Utils.showGaussian(false, rightSide_controller);
                   rightSide_controller.getStandardTitleField().requestFocus();

                  // Uses the name now in the title field, so it must run after the fields are
                  // filled.
                  com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services.Utils.removeEmptyStandards(
                          rightSide_controller.getStandardTitleField().getText(), rightToLeftExchangeData);

                      com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services.Utils.setDisableToRightSide(false,
                              rightSide_controller);

                      UserNotification.showSuccess("olt.standardsEditorTab.templateAppliedSuccessfully");



                   // A name still equal to the chosen template passes true, otherwise false;
                   // TemplateFieldsDisabler uses this flag only for names outside the template
                   // list.
                   if (cellValues.get("standardName").equals(choosingTemplateName)) {
                          TemplateFieldsDisabler.setDisableToStandardFields((String) cellValues.get("standardName"), true, rightSide_controller);
                      } else {
                       TemplateFieldsDisabler.setDisableToStandardFields((String) cellValues.get("standardName"), false, rightSide_controller);
                   }

               }

                // Only the first template with a matching title is applied, and any later
                // duplicates are ignored.
                break;
            }
        }
    }


    /**
     * A template named "Empty" takes whatever getMyStandardNextName returns, null included, and
     * null aborts; any other name goes to the clash check.
     */
    private Map<String, Object> checkForEmptyCustomStandard(Map<String, Object> cellValues,
                                                            String choosingTemplateName) {

        if (cellValues.get("standardName").equals("Empty")) {

            cellValues.put("standardName", MyStandardNameFinder.getMyStandardNextName
                    (rightSide_controller, rightToLeftExchangeData, leftSide_controller));

            if (cellValues.get("standardName") != null) {
                return cellValues;
            } else {
                return null;
            }

        } else {

            return checkNamesOverlay(cellValues, choosingTemplateName);

        }

    }


    /**
     * Checks the chosen template name, not the map's name, against the table rows other than the
     * clicked one. On a clash the rename dialog's answer replaces the name and a null answer
     * aborts; without a clash the map is returned unchanged.
     */
    private Map<String, Object> checkNamesOverlay(Map<String, Object> cellValues, String choosingTemplateName) {

        if (Utils.checkOverlay(choosingTemplateName, leftSide_controller, rightToLeftExchangeData)) {

            StandardNameIsOverlayDialog overlayDialog = new StandardNameIsOverlayDialog(rightSide_controller,
                    rightToLeftExchangeData, leftSide_controller);

            cellValues.put("standardName", overlayDialog.dialogCall(choosingTemplateName,
                    DialogTarget.rename));


            if (cellValues.get("standardName") != null)

                return cellValues;

            else {

                return null;

            }

        } else {

            return cellValues;

        }

    }

    private Map<String, Object> getCellValues(StandardCell cell) {
        return com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services.Utils.convertStandardCellObjectToMap(cell,
                rightSide_controller);
    }


    private void fillFieldsOnPane(Map<String, Object> cellValues) {

        FieldsOnPaneFiller.fillFields(cellValues, rightToLeftExchangeData, rightSide_controller);

    }

    /**
     * Template values and stir fields are recorded first, then the formula and electrode controls
     * are set from the cell, and the oil-stir buttons are initialised last.
     */
    private void setDataToRightSitePane(StandardCell cell, Standard template) {
        // Filling on Pane services
        setDataToFieldsOnPane(template);
        setFormulaToPane(cell);
        setElectrodesToPane(cell);
        oilStirRadioButtonsToPane();

    }

    private void oilStirRadioButtonsToPane() {
        OilStirRadioButton oilStirRadioButton = rightSide_controller.getOilStirRadioButton();
        oilStirRadioButton.initialize();
    }

    private void setElectrodesToPane(StandardCell cell) {

        ElectrodesGallery electrodesGallery = rightSide_controller.getElectrodesGallery();
        // The stored shape is the index into both the image array and the choice box, so shape 0
        // selects the first image and the first item; a shape outside the array throws
        // ArrayIndexOutOfBoundsException.
        int electrodesType = cell.getElectrodeShape();
        rightSide_controller.getElectrodesGalleryView().setImage(electrodesGallery.getImages()[electrodesType]);
        rightSide_controller.getElectrodesChoiceBox().getSelectionModel().select(electrodesType);
        electrodesGallery.action(electrodesType);
    }


    private void setFormulaToPane(StandardCell cell) {
        FormulaGallery formulaGallery = rightSide_controller.getFormulaGallery();
        // The cell counts formulas from 1 while the choice box counts from 0, so stored formula 1
        // selects item 0 and formula 3 selects item 2.
        int formula = cell.getStandardDeviationFormula() - 1;
        rightSide_controller.getFormulaNamesChoiceBox().getSelectionModel().select(formula);
        formulaGallery.action(formula);
    }


    private void setDataToFieldsOnPane(Standard template) {

        int voltageMaxInt = rightSide_controller.getOlt().getMaxVoltage();
        RadioButton check = (RadioButton) rightSide_controller.getStirButtonGroup().getSelectedToggle();
        RecorderFieldsDataToStandardCell rec = rightSide_controller.getRecorder();


        recordStirFields(check, rec);


        // Breakdowns, frequency and rise rate are recorded from the template's values with their
        // choice boxes, while test voltage comes from the OLT maximum and the gap from the gap
        // field.
        rec.standardNameSettingFromTemplate(rightSide_controller.getStandardTitleField());
        rec.recordBreakDownsToStandardCell(rightSide_controller.getBreakdownsInTestChoiceBox(),
                template.getBreakdownsInTest());
        rec.recordVoltageFrequencyToStandardSell(rightSide_controller.getCurFrequencyChoiceBox(),
                template.getVoltageFrequency());
        rec.recordVoltageRiseToStandardCell(rightSide_controller.getVoltageRiseRateChoiceBox(),
                template.getVoltageRiseRate());
        rec.recordTestVoltageToStandardCell(voltageMaxInt);
        rec.recordGapToStandardCell(rightSide_controller.getGapField());
        rec.recordBreakDownsToStandardCell(rightSide_controller.getBreakdownsInTestChoiceBox());

    }

    private void recordStirFields(RadioButton check, RecorderFieldsDataToStandardCell rec){
        // Field meaning depends on the mode. stir_on records field 1 as stirring in the test and
        // field 2 as stirring before, stir_off records field 1 as pause before and field 2 as
        // pause in the test, and stir_custom records all four; any other id records nothing.
        switch (check.getId()) {
            case "stir_on":
                rec.recordStirringInTestToStandardCell(rightSide_controller.getStirField_1());
                rec.recordStirringBeforeToStandardCell(rightSide_controller.getStirField_2());
                break;
            case "stir_off":
                rec.recordPauseBeforeToStandardCell(rightSide_controller.getStirField_1());
                rec.recordPauseInTestToStandardCell(rightSide_controller.getStirField_2());
                break;
            case "stir_custom":
                rec.recordStirringInTestToStandardCell(rightSide_controller.getStirField_1());
                rec.recordPauseBeforeToStandardCell(rightSide_controller.getStirField_2());
                rec.recordStirringBeforeToStandardCell(rightSide_controller.getStirField_3());
                rec.recordPauseInTestToStandardCell(rightSide_controller.getStirField_4());
                break;
        }
    }


}
