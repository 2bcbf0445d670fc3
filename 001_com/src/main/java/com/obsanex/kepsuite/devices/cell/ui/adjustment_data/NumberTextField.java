package com.obsanex.kepsuite.devices.cell.ui.adjustment_data;

import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;

/**
 * A text field that takes only a whole number (up to 9 digits).
 */
public class NumberTextField extends TextField {

    public NumberTextField() {
        setTextFormatter(new TextFormatter<>(change -> change.getControlNewText().matches("\\d{0,9}") ? change : null));
    }

    /**
     * @return the number in the field, or null if it is empty.
     */
    public Number getNumber() {
        return getText().isEmpty() ? null : Integer.valueOf(getText());
    }
}
