/*
 * Builds an information alert owned by the primary stage whose single OK button carries a resource
 * label and stores a ButtonType with text "ok" as the result when released by mouse or by the
 * Enter key.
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

public class CustomInformationDialog extends Alert {

    public CustomInformationDialog() {

        super(AlertType.INFORMATION);
        super.initOwner(Main.getPrimaryStage());
        // An information alert starts with only OK, so this removal empties the list and the added
        // type becomes index 0, the one looked up below.
        super.getButtonTypes().remove(0); // Delete standard buttons

        // Ok button
        ButtonType okButtonType =
                new ButtonType(ResourceHandler.getStringResource("kepSuite.genericButton.ok"));
        super.getButtonTypes().add(okButtonType);
        Button okButton = (Button) super.getDialogPane().lookupButton(super.getButtonTypes().get(0));

        okButton.setOnKeyReleased(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                if (event.getCode() == KeyCode.ENTER) {
                    CustomInformationDialog.super.setResult(new ButtonType("ok"));
                }
            }
        });
        okButton.setOnMouseReleased(event -> CustomInformationDialog.super.setResult(new ButtonType("ok")));
    }
}
