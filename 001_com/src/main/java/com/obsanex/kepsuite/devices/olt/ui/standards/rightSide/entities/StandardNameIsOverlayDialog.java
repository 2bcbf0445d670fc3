/*
 * Asks the user for a standard title in a modal input dialog and returns the accepted text. The
 * header and content texts depend on why the dialog is shown. OK stays disabled until a key
 * release finds text that passes field validation, matches no title in the left standards table,
 * and is not a template standard. The dialog, editor and validator are built once per instance.
 * Each dialogCall on the same instance adds another key handler to the same dialog content.
 */
package com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities;

import com.obsanex.kepsuite.Main;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.app_ui.dialogs.CustomInputDialog;
import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;
import com.obsanex.kepsuite.devices.olt.ui.standards.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.controllers.LeftSide_Controller;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.entities.DialogTarget;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services.FileWithStandardsReaderWriter;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.controllers.RightSide_Controller;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.services.RightSideFieldsValueListener;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.services.TemplateFieldsDisabler;
import com.obsanex.kepsuite.devices.olt.ui.standards.validation.FieldValidation;

import java.util.LinkedList;
import java.util.Optional;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputDialog;
import javafx.scene.input.KeyEvent;

public class StandardNameIsOverlayDialog {
    /**
     * Holds the last accepted name. It stays null if the first dialog is cancelled, and a later
     * cancel returns the previously accepted name.
     */
    private String correctName = null;
    private Dialog dialog = new CustomInputDialog();
    /**
     * The cast requires CustomInputDialog to be a TextInputDialog. Its editor is the field that is
     * validated, checked and read back.
     */
    private TextField nameField = ((TextInputDialog) dialog).getEditor();
    private FieldValidation overlayNameDialogValidation = new FieldValidation();
    private RightSide_Controller rightSide_controller;
    private LeftSide_Controller leftSide_controller;
    private RightSideFieldsValueListener valueListener;

    public StandardNameIsOverlayDialog(RightSide_Controller rightSide_controller,
                                       RightToLeftExchangeData rightLeftExchangeData,
                                       LeftSide_Controller leftSide_controller){
        this.rightSide_controller = rightSide_controller;
        this.leftSide_controller = leftSide_controller;
        // The value listener is built from the exchange data alone, without either controller.
        valueListener = new RightSideFieldsValueListener(rightLeftExchangeData);
    }

    public String dialogCall(String puttingName, DialogTarget target) {
        nameField.setId("standardTitleField");
        dialog.initOwner(Main.getPrimaryStage());
        // A target with no case here leaves the title and texts as they were.
        switch (target){
            case rename -> setDialogRenameMessages(dialog);
            case forbidden -> setDialogForbiddenMessages(dialog, puttingName);
            case empty -> setDialogEmptyMessage(dialog);
            case ninetyNine -> setDialogNinetyNineMessage(dialog, puttingName);
        }

        // The validator and value listener are attached to the editor before it is pre-filled with
        // the proposed name.
        overlayNameDialogValidation.registerValidator(nameField);
        valueListener.register(nameField, overlayNameDialogValidation, null);

        nameField.setText(puttingName);
        // OK stays disabled even for a valid pre-filled name until the first key release, because
        // only the key handler ever enables it.
        final Node ok = dialog.getDialogPane().lookupButton(ButtonType.OK);
        ok.setDisable(true);  // Ensuring OK button is disabled by default

        // On each key release, enable OK only for a valid, unused, non-template title
        EventHandler<KeyEvent> keyEventHandler = e -> {
            String standardTitle = nameField.getText();

            // Any one of the three checks disables OK. A true result from getValResult counts as a
            // failed validation.
            boolean checkOverlapTitle = checkOverlapInStandardTable(standardTitle);
            boolean validation = overlayNameDialogValidation.getValResult();
            boolean isInTempleList = TemplateFieldsDisabler.isTemplateStandard(standardTitle, rightSide_controller);

            if (checkOverlapTitle || validation || isInTempleList) ok.setDisable(true);
            else ok.setDisable(false);
        };

        // The handler listens on the content node for released keys, so it runs after the editor
        // text already includes the typed character.
        dialog.getDialogPane().getContent().addEventHandler(KeyEvent.KEY_RELEASED, keyEventHandler);

        // showAndWait blocks until the dialog closes. A TextInputDialog yields the editor text
        // only when OK was pressed, so cancelling leaves correctName untouched.
        Optional<String> result = dialog.showAndWait();
        result.ifPresent(name -> correctName = name);
        return correctName;
    }

    /**
     * The header reads as the standard-name label, the quoted proposed name, then the ninety-nine
     * header text.
     */
    private void setDialogNinetyNineMessage(Dialog dialog, String puttingName) {
        dialog.setTitle("");
        dialog.setHeaderText(ResourceHandler.getStringResource("OLT.standardsEditorTab.standardName")+
                " \"" + puttingName + "\" "
                + ResourceHandler.getStringResource("olt.standardsEditorTab.standardRenameNinetyNine.header"));
        dialog.setContentText(ResourceHandler.getStringResource(
                "OLT.standardsEditorTab.standardNameClash.content"));
    }

    /**
     * Unlike the other messages, the empty-name message quotes no name and has its own content
     * text.
     */
    private void setDialogEmptyMessage(Dialog dialog) {
        dialog.setTitle("");
        dialog.setHeaderText(ResourceHandler.getStringResource("OLT.standardsEditorTab.standardNameEmpty.header"));
        dialog.setContentText(ResourceHandler.getStringResource("OLT.standardsEditorTab.standardNameEmpty.content"));
    }
    /**
     * Uses the same header layout as the ninety-nine message, with the forbidden-rename text after
     * the quoted name.
     */
    private void setDialogForbiddenMessages(Dialog dialog, String puttingName) {
        dialog.setTitle("");
        dialog.setHeaderText(ResourceHandler.getStringResource("OLT.standardsEditorTab.standardName")+
                " \"" + puttingName + "\" "
                + ResourceHandler.getStringResource("olt.standardsEditorTab.standardRenameForbidden.header"));
        dialog.setContentText(ResourceHandler.getStringResource(
                "OLT.standardsEditorTab.standardNameClash.content"));
    }

    /**
     * Converts the table rows to Standard objects and compares titles with equals, so the match is
     * exact and case-sensitive. It stops at the first hit.
     */
    private boolean checkOverlapInStandardTable(String puttingName){
        boolean result = false;
        LinkedList<Standard> standards = FileWithStandardsReaderWriter
                .convertStandardCellsToStandards(leftSide_controller.getStandardsTableView().getItems());
        for (Standard std: standards) {
            if (std.getStandardTitle().equals(puttingName)){
                result = true; break;}
        }
        return result;
    }

    /**
     * The rename case shows the clash texts without quoting any name.
     */
    private void setDialogRenameMessages(Dialog dialog) {
        dialog.setTitle("");
        dialog.setHeaderText(ResourceHandler.getStringResource("OLT.standardsEditorTab.standardNameClash.header"));
        dialog.setContentText(ResourceHandler.getStringResource(
                "OLT.standardsEditorTab.standardNameClash.content"));
    }
}
