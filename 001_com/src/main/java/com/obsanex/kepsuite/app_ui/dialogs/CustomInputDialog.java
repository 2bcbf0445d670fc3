/*
 * Text input dialog owned by the primary stage whose OK and Cancel buttons get their labels from
 * resources.
 */
package com.obsanex.kepsuite.app_ui.dialogs;

import com.obsanex.kepsuite.Main;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextInputDialog;

public class CustomInputDialog extends TextInputDialog {

    public CustomInputDialog() {

        super.initOwner(Main.getPrimaryStage());
        // The default list holds OK at index 0 and CANCEL at index 1; only the button texts
        // change, so the dialog's result handling keeps the standard types.
        Button okButton = (Button) super.getDialogPane().lookupButton(super.getDialogPane().getButtonTypes().get(0));
        okButton.setText(ResourceHandler.getStringResource("kepSuite.genericButton.ok"));
        Button cancelButton = (Button) super.getDialogPane().lookupButton(super.getDialogPane().getButtonTypes().get(1));
        cancelButton.setText(ResourceHandler.getStringResource("kepSuite.genericButton.Cancel"));
    }
}
