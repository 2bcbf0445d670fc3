/*
 * Shows a modal confirmation alert owned by the application's primary stage and runs the caller's
 * callback only when the user confirms. The title, header and body arguments are resource keys
 * resolved through ResourceHandler, and a null or empty header or body key leaves that part unset.
 * Both buttons are relabelled from resources, and their handlers store a new ButtonType whose text
 * is "ok" or "cancel" as the result. The DialogLink runs only when the result returned by
 * showAndWait carries the text "ok".
 */
package com.obsanex.kepsuite.app_ui.dialogs;

import com.obsanex.kepsuite.Main;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;

import java.util.Optional;

import javafx.event.EventHandler;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

public class ConfirmationDialog {

    /**
     * Конструктор всплывающего меню с возможностью исполнить callback функцию
     *
     * @param title - заголовок окна
     * @param header - хидер внутри окна
     * @param context - тело окна
     * @param dialogLink - исполняемый callback
     */
    public static void getDialog(String title, String header,
                                 String context, DialogLink dialogLink) {

        Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
        alert.initOwner(Main.getPrimaryStage());
        alert.getButtonTypes().remove(0); // Delete standard OK button

        // Ok button
        ButtonType okButtonType =
                new ButtonType(ResourceHandler.getStringResource("kepSuite.genericButton.ok"));
        // After the removal CANCEL sits at index 0, so the added OK lands at index 1, which both
        // lookups below rely on.
        alert.getButtonTypes().add(okButtonType);
        Button okButton = (Button) alert.getDialogPane().lookupButton(alert.getButtonTypes().get(1));
        // Cancel button
        Button cancelButton = (Button) alert.getDialogPane().lookupButton(alert.getButtonTypes().get(0));
        cancelButton.setText(ResourceHandler.getStringResource("kepSuite.genericButton.Cancel"));

        okButton.setOnKeyReleased(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                if (event.getCode() == KeyCode.ENTER) {
                    alert.setResult(new ButtonType("ok"));
                }
            }
        });
        okButton.setOnMouseReleased(event -> alert.setResult(new ButtonType("ok")));
        cancelButton.setOnKeyReleased(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                if (event.getCode() == KeyCode.ENTER) {
                    alert.setResult(new ButtonType("cancel"));
                }
            }
        });

        alert.setTitle(ResourceHandler.getStringResource(title));
        if (header != null && !header.equals("")) {
            alert.setHeaderText(ResourceHandler.getStringResource(header));
        }
        if (context != null && !context.equals("")) {
            alert.setContentText(ResourceHandler.getStringResource(context));
        }
        Optional<ButtonType> result = alert.showAndWait();

        // Text is compared, not the ButtonType instance: a mouse click on Cancel has no handler
        // here, so its result stays the standard CANCEL type, whose text is not "ok", and the
        // callback is skipped.
        if (result.get().getText().equals("ok")) {
            dialogLink.function();
        }
    }
}
