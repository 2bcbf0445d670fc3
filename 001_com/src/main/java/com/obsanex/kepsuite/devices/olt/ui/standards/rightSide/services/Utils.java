/*
 * Helpers for the right-hand pane: showing or hiding the template chooser over a blurred settings
 * pane, checking whether a name is already used by another standard in the left table, and
 * selecting a choice-box item by its value.
 */
package com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.services;

import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;
import com.obsanex.kepsuite.devices.olt.ui.standards.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.controllers.LeftSide_Controller;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services.FileWithStandardsReaderWriter;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.controllers.RightSide_Controller;

import java.util.LinkedList;
import java.util.List;

import javafx.scene.control.ChoiceBox;
import javafx.scene.effect.GaussianBlur;

public class Utils {


    /**
     * True blurs and disables the settings pane, shows the template pane and focuses the selector;
     * false hides the template pane, removes the effect and enables the settings pane again.
     */
    public static void showGaussian(boolean value, RightSide_Controller rightSide_controller){
        if(value) {
            GaussianBlur gaussianBlur = new GaussianBlur();
            gaussianBlur.setRadius(5);
            rightSide_controller.getStandardSettingsPane().setEffect(gaussianBlur);
            rightSide_controller.getAddTemplatePane().setVisible(true);
            rightSide_controller.getTemplate().requestFocus();
            rightSide_controller.getStandardSettingsPane().setDisable(true);
        } else {
            rightSide_controller.getAddTemplatePane().setVisible(false);
            rightSide_controller.getStandardSettingsPane().setEffect(null);
            rightSide_controller.getStandardSettingsPane().setDisable(false);

        }
    }

    public static boolean checkOverlay(String name, LeftSide_Controller leftSide_controller,
                                       RightToLeftExchangeData exchangeData) {
        LinkedList<Standard> standards =
                FileWithStandardsReaderWriter.convertStandardCellsToStandards(leftSide_controller.getStandardsTableView().getItems());
        // the standard being edited must not collide with its own name
        standards.remove(exchangeData.getClickedRow());

        // Case-sensitive, and stops at the first standard whose title equals name.
        for (Standard standard : standards) {
            if (standard.getStandardTitle().equals(name)) return true;
        }
        return false;
    }

    public static void selectChoiceBoxItem(ChoiceBox choiceBox, String matchValue){

        choiceBox.getSelectionModel().select(getIndex(choiceBox, matchValue));

    }

    private static int getIndex(ChoiceBox choiceBox, String matchValue){

        List fromChoiceBox = choiceBox.getItems();

        // indexOf compares items with equals and gives -1 when none matches, and that value is
        // then passed to select.
        return fromChoiceBox.indexOf(matchValue);

    }

}
