/*
 * Builds, but does not show, a confirmation alert owned by the primary stage, with OK and Cancel
 * buttons labelled from resources. Its handlers store a new ButtonType whose text is "ok" or
 * "cancel" as the result when a button is released by mouse (OK only) or by the Enter key. A
 * caller that shows it, for example with showAndWait, can tell the choice apart by the result's
 * text rather than by the ButtonType instance.
 */
package com.obsanex.kepsuite.app_ui.dialogs;

import com.obsanex.kepsuite.Main;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;

import javafx.event.EventHandler;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

public class CustomConfirmationDialog extends Alert {

    public CustomConfirmationDialog() {

        super(AlertType.CONFIRMATION);
        super.initOwner(Main.getPrimaryStage());
        super.getButtonTypes().remove(0); // Delete standard OK button

        // Ok button
        ButtonType okButtonType =
                new ButtonType(ResourceHandler.getStringResource("kepSuite.genericButton.ok"));
        // With the standard OK removed, CANCEL is at index 0 and this added type at index 1; the
        // two lookups below depend on that order.
        super.getButtonTypes().add(okButtonType);
        Button okButton = (Button) super.getDialogPane().lookupButton(super.getButtonTypes().get(1));
        // Cancel button
        Button cancelButton = (Button) super.getDialogPane().lookupButton(super.getButtonTypes().get(0));
        cancelButton.setText(ResourceHandler.getStringResource("kepSuite.genericButton.Cancel"));

        okButton.setOnKeyReleased(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                if (event.getCode() == KeyCode.ENTER) {
                    // The qualified super call sets the result on the enclosing Alert from inside
                    // the anonymous handler.
                    CustomConfirmationDialog.super.setResult(new ButtonType("ok"));
                }
            }
        });
        okButton.setOnMouseReleased(event -> CustomConfirmationDialog.super.setResult(new ButtonType("ok")));
        cancelButton.setOnKeyReleased(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                if (event.getCode() == KeyCode.ENTER) {
                    CustomConfirmationDialog.super.setResult(new ButtonType("cancel"));
                }
            }
        });
    }
}
