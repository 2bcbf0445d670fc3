/*
 * Sets which right-pane controls can be edited for a given standard name. A name found in the
 * controller's template list gets a fixed layout: most parameters are locked and title and test
 * voltage stay open. Electrodes and stirring open only for "IEC 60156", and formula controls lock
 * only for "GOST 6581". Any other name hands the plain flag to the left-side Utils. Some changes
 * run at once on the calling thread and others are queued with Platform.runLater, which runs them
 * in posting order after the current code, so queued changes take effect after the direct ones.
 */
package com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.services;

import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.controllers.RightSide_Controller;

import javafx.application.Platform;
import javafx.collections.ObservableList;

import org.apache.log4j.Logger;

public class TemplateFieldsDisabler {
    private static Logger logger = Logger.getLogger(TemplateFieldsDisabler.class);


    public static void setDisableToStandardFields (String standardName, boolean value,
                                                    RightSide_Controller rightSide_controller){
        // This visibility reset is queued first, so the IEC branch, queued later, can swap the two
        // electrode choice boxes back; value only matters for names that are not templates.
        Platform.runLater(()->{
            rightSide_controller.getElectrodesChoiceBox().setVisible(true);
            rightSide_controller.getIecElectrodesChoiceBox().setVisible(false);
        });

        if (isTemplateStandard(standardName, rightSide_controller)){

            disableFieldsOfTemplateStandard(standardName, rightSide_controller);

        } else {

            com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services.Utils.setDisableToRightSide(value,
                    rightSide_controller);
        }

    }

    private static void disableFieldsOfTemplateStandard(String standardName, RightSide_Controller rightSide_controller) {

        // Locks everything first and then reopens fields; the IEC runnable below runs after this
        // and so overrides the electrode lock.
        setDisableToFields(true, rightSide_controller);
        enableTitleAndTestVoltageFields(rightSide_controller);

        if (standardName.equals("IEC 60156")) {
            logger.debug("it's IEC 60156 turn on electrodes");

                // For IEC 60156 the IEC electrode choice box replaces the ordinary one, and the
                // electrode, stirring and formula-gallery controls reopen.
                Platform.runLater(()->{
                    setDisableToElectrods(false, rightSide_controller);
                    rightSide_controller.getStir_on().setDisable(false);
                    rightSide_controller.getStir_off().setDisable(false);
                    rightSide_controller.getElectrodesChoiceBox().setVisible(false);
                    rightSide_controller.getIecElectrodesChoiceBox().setVisible(true);
                    rightSide_controller.getFormulaGalleryView().setDisable(false);
                });

        } else {
            // Other templates keep stir_on and stir_off locked; stir_custom is already locked by
            // setDisableToFields.
            Platform.runLater(()->{
                rightSide_controller.getStir_on().setDisable(true);
                rightSide_controller.getStir_off().setDisable(true);
            });
        }
        // Runs directly, before the queued runnables; for IEC 60156 the formula gallery is enabled
        // both here and in the queued block.
        if (standardName.equals("GOST 6581")) {
            setDisableToFormula(true, rightSide_controller);
        } else {
            setDisableToFormula(false, rightSide_controller);
        }
    }

    /**
     * Exact, case-sensitive match against each list entry; an empty list gives false, and a null
     * name throws NullPointerException.
     */
    public static boolean isTemplateStandard(String standardName, RightSide_Controller rightSide_controller){

        ObservableList<String> listOfTemplate = rightSide_controller.getListOfTemplate();

        for (String nameFromList : listOfTemplate) {
            if (standardName.equals(nameFromList)){
                logger.debug(standardName + " is in template list");
                return true;
            }
        }
        logger.debug(standardName + " isn't in template list");
        return false;

    }

    private static void enableTitleAndTestVoltageFields(RightSide_Controller rightSide_controller){
        rightSide_controller.getStandardTitleField().setDisable(false);
        rightSide_controller.getTestVoltageField().setDisable(false);
    }

    private static void setDisableToFields(boolean value, RightSide_Controller rightSide_controller) {
        rightSide_controller.getBreakdownsInTestChoiceBox().setDisable(value);
        rightSide_controller.getGapField().setDisable(value);
        rightSide_controller.getVoltageRiseRateChoiceBox().setDisable(value);
        rightSide_controller.getStirField_3().setDisable(value);
        rightSide_controller.getStirField_4().setDisable(value);
        rightSide_controller.getStirField_1().setDisable(value);
        rightSide_controller.getStirField_2().setDisable(value);
        rightSide_controller.getStir_custom().setDisable(value);
        rightSide_controller.getElectrodesChoiceBox().setDisable(value);
        rightSide_controller.getElectrodesGalleryView().setDisable(value);
    }

    private static void setDisableToElectrods(boolean value, RightSide_Controller rightSide_controller) {
        rightSide_controller.getElectrodesGalleryView().setDisable(value);
        rightSide_controller.getElectrodesChoiceBox().setDisable(value);
    }

    private static void setDisableToFormula(boolean value, RightSide_Controller rightSide_controller) {
        rightSide_controller.getFormulaNamesChoiceBox().setDisable(value);
        rightSide_controller.getFormulaGalleryView().setDisable(value);
        rightSide_controller.getCurFrequencyChoiceBox().setDisable(value);
    }
}
