package com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.services;

import com.obsanex.kepsuite.devices.olt.ui.standards.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.standards.validation.FieldValidation;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

public class RightSideFieldsValueListener {
	private RightToLeftExchangeData rightToLeftExchangeData;
	/**
	 * One value is shared by all fields. It holds the text of whichever text field gained focus
	 * last, and both ESC and the change check compare against it.
	 */
	private String originalValue;
	/**
	 * Keyed by field, so registering a field again replaces its focus listener instead of adding a
	 * second one.
	 */
	private Map<TextField, FocusChangedListener> map = new HashMap<>();

	public RightSideFieldsValueListener(RightToLeftExchangeData rightToLeftExchangeData) {
		this.rightToLeftExchangeData = rightToLeftExchangeData;
	}

	public void setOriginalValue(String originalValue) {
		this.originalValue = originalValue;
	}

	/**
	 * Registers listeners for focus changed. Listeners use methods from this class.
	 *
	 * @param choiceBox to add listener to bo component
	 */
	public void register(ChoiceBox choiceBox, Consumer<ChoiceBox> choiceBoxConsumer) {
		// The old value is true only when focus is lost. The consumer therefore runs every time
		// the box is left, whether or not the selection changed.
		choiceBox.focusedProperty().addListener( (ChangeListener<Boolean>) (ov, focusLost, focusGet) -> {
			if (focusLost) {
				focusLost( choiceBox, choiceBoxConsumer );
			}
		} );
	}

	/**
	 * Registers listeners for focus changed. Listeners use methods from this class.
	 *
	 * @param textField to add listener to bo component
	 */
	public void register(TextField textField, FieldValidation fieldValidation, Consumer<TextField> textFieldConsumer){
		if (map.containsKey( textField )) {
			FocusChangedListener listener = map.get( textField );
			textField.focusedProperty().removeListener( listener );
			map.remove( textField );
		}
		FocusChangedListener listener = new FocusChangedListener( textField, fieldValidation, textFieldConsumer );
		textField.focusedProperty().addListener( listener );
		map.put( textField, listener );
	}

	// change to ChoiceBox process
	private void focusLost(ChoiceBox choiceBox, Consumer<ChoiceBox> choiceBoxConsumer) {
		choiceBoxConsumer.accept( choiceBox );
	}

	// saves value of field to the variable to use for ESC button command
	private void focusGet(TextField textField) {
		originalValue = textField.getText();
		// This replaces any earlier key-released handler on the field. ESC puts back the text the
		// field had when it gained focus.
		textField.setOnKeyReleased( keyEvent -> {
			if (escButton( keyEvent )) {
				textField.setText( originalValue );
			}
		} );
	}

	// in this method we have different process actions for string and numeric values
	private void focusLost(TextField textField, FieldValidation fieldValidation, Consumer<TextField> textFieldConsumer){
		// Unchanged text does nothing. The title field gets text validation, and every other field
		// gets numeric validation.
		if (!textField.getText().equals( originalValue )) {
			if (textField.getId().equals( "standardTitleField" )) {
				stringValidationAction( textField, fieldValidation, textFieldConsumer );
				// Leaving the title "Empty" triggers removal of empty standards, whether or not
				// the new title passed validation.
				if (originalValue.equals( "Empty" )) {
					com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services.Utils
							.removeEmptyStandards( textField.getText(), rightToLeftExchangeData );
				}
			} else {
				intValidationAction( textField, fieldValidation, textFieldConsumer );
			}
		}
	}

	// restores the original value if validation fails, otherwise passes the field to the consumer
	private void stringValidationAction(TextField textField, FieldValidation fieldValidation,
												  Consumer<TextField> textFieldConsumer) {
		// Either flag rejects the text and restores the saved value. With a null consumer,
		// accepted text stays in the field but is not recorded here.
		if (fieldValidation.isCharsCondition()
				|| fieldValidation.isNumberOfCharsCondition()) {
			textField.setText( originalValue );
		} else if (textFieldConsumer != null) {
			textFieldConsumer.accept( textField );
		}
	}

	// restores the original value if validation fails, otherwise passes the field to the consumer
	private void intValidationAction(TextField textField, FieldValidation fieldValidation,
											   Consumer<TextField> textFieldConsumer) {
		if (fieldValidation.isContentIsFail()) {
			textField.setText( originalValue );
		} else {
			if (textFieldConsumer != null) {
				textFieldConsumer.accept( textField );
			}
		}
	}

	// check if user push ESC buton
	private boolean escButton(KeyEvent ke) {
		return ke.getCode().equals( KeyCode.ESCAPE );
	}

	// listener on focus
	private class FocusChangedListener implements ChangeListener<Boolean> {

		private TextField textField;
		private FieldValidation fieldValidation;
		private Consumer<TextField> textFieldConsumer;

		public FocusChangedListener(TextField textField, FieldValidation fieldValidation, Consumer<TextField> textFieldConsumer) {
			this.textField = textField;
			this.fieldValidation = fieldValidation;
			this.textFieldConsumer = textFieldConsumer;
		}

		@Override
		public void changed(ObservableValue<? extends Boolean> ov, Boolean lostFocusBool, Boolean getFocusBool){
			// In a single change only one of the two values is true, so each event is either a
			// loss of focus or a gain.
			if (lostFocusBool) {
				focusLost( textField, fieldValidation, textFieldConsumer );
			}

			if (getFocusBool) {
				focusGet( textField );
			}
		}
	}
}
