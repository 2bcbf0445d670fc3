/*
 * Lays out a number field next to a calculation button in a centred horizontal row. The
 * constructor builds both children with the field styled transparent. setVisibleToButton switches
 * between that look and a focus-bordered look, showing or hiding the button to match, and getters
 * expose both nodes to callers.
 */
package com.obsanex.kepsuite.devices.cell.ui.calibration_data;

import com.obsanex.kepsuite.devices.cell.ui.adjustment_data.NumberTextField;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;

public class InputVoltageArea extends HBox {
    private NumberTextField numberTextField;
    private Button button;

    public InputVoltageArea() {
        super();
        setAlignment(Pos.CENTER);
        numberTextField = new NumberTextField();
        numberTextField.setStyle(".text-area {\n" +
                "    -fx-box-border: none;\n" +
                "    -fx-background-color: transparent;\n" +
                "    -fx-alignment: CENTER;\n" +
                "}");
        button = new CalcButton();
        getChildren().addAll(numberTextField, button);
        button.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                int value = 0;
                try {
                    // Any exception while reading the number leaves value at 0, so the click
                    // handler always completes and prints.
                    value = numberTextField.getNumber().intValue();
                } catch (Exception e) {
                }
                System.out.println("There has been the click events on the button. Value in text field: " + value);
            }
        });
    }

    public void setVisibleToButton(boolean value) {
        // Visibility and managed state change together: an unmanaged node is left out of the HBox
        // layout, so a hidden button also gives up its space instead of leaving a gap.
        if (value) {
            numberTextField.setStyle(".text-area {\n" +
                    "    -fx-box-border: none;\n" +
                    "    -fx-text-box-border: -fx-focus-color;\n" +
                    "    -fx-alignment: CENTER;\n" +
                    "}");
            button.setVisible(true);
            button.setManaged(true);
        } else {
            numberTextField.setStyle(".text-area {\n" +
                    "    -fx-box-border: none;\n" +
                    "    -fx-background-color: transparent;\n" +
                    "    -fx-alignment: CENTER;\n" +
                    "}");
            button.setVisible(false);
            button.setManaged(false);
        }
    }

    /**
     * Returns the live button, so callers can replace the print-only click handler with their own
     * setOnAction.
     */
    public Button getButton() {
        return button;
    }

    public NumberTextField getNumberTextField() {
        return numberTextField;
    }
}
