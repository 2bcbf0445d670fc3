package com.obsanex.kepsuite.devices.cell.ui.service_data;

import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.devices.cell.adapter.entity.ServiceDataRestrictions;
import com.obsanex.kepsuite.util.DS1307DateValidation;

import javafx.scene.control.Control;
import javafx.scene.control.TextField;

import org.controlsfx.validation.ValidationResult;
import org.controlsfx.validation.ValidationSupport;
import org.controlsfx.validation.Validator;

/**
 * Attaches ControlsFX decorations to the service fields. Every registered field gets the same
 * combined validator, which picks its rules by control id.
 */
public class TextFieldValidation {

    private TextField deviceSeries;
    private TextField maxVoltage;

    /**
     * There is one ValidationSupport per instance, so a new instance means a new set of
     * registrations.
     */
    ValidationSupport validationSupport = new ValidationSupport();

    public TextFieldValidation(TextField deviceSeries, TextField maxVoltage) {
        this.deviceSeries = deviceSeries;
        this.maxVoltage = maxVoltage;
    }

    /**
     * Register validator to text field.
     * @param tf - field to register
     */
    public void registerValidator(TextField tf) {
        validationSupport.initInitialDecoration();

        // Both checks run and their results are merged, so a field can show both messages.
        Validator<String> comb = Validator.<String>combine(
                this::checkNumberOfChars,
                this::checkChars
        );

        if (comb == null) return;

        setValidation(tf, comb);
    }

    /**
     * Check a number of chars in text fields and the manufacture date.
     * @param control - validated control, chosen by its id
     * @param content - text of the control
     * @return validation result, or null for an unknown control
     */
    private ValidationResult checkNumberOfChars(Control control, String content) {
        boolean contentIsFail;

        // Every registered control needs an id, because switching on a null String throws
        // NullPointerException.
        switch (control.getId()) {
            // The suffix is judged as part of the whole model string: series + voltage + suffix.
            case "sufModel":
                contentIsFail = !ServiceDataRestrictions.numberOfCharsInModelIsCorrect(deviceSeries.getText()
                        + maxVoltage.getText()
                        + content);
                break;
            case "fullName":
                contentIsFail = !ServiceDataRestrictions.numberOfCharsInFullNameIsCorrect(content);
                break;
            case "serialNumber":
                contentIsFail = !ServiceDataRestrictions.numberOfCharsInSerialNumberIsCorrect(content);
                break;
            case "manufactureDate":
                contentIsFail = DS1307DateValidation.afterMaxDate(content) || DS1307DateValidation.beforeMinDate(content);
                // Dates get only the range check and their own message. checkChars has no rule for
                // them.
                return ValidationResult.fromErrorIf(control, ResourceHandler.getStringResource("deviceCommon.toolTip.invalidDS1207Date"), contentIsFail);
            // Controls with other ids get no result from this check.
            default:
                return null;
        }

        return ValidationResult.fromErrorIf(control,
                ResourceHandler.getStringResource("deviceCommon.toolTip.invalidNumberOfChars"), contentIsFail);
    }

    /**
     * Check the chars in text fields.
     * @param control - validated control, chosen by its id
     * @param content - text of the control
     * @return validation result, or null for an unknown control
     */
    private ValidationResult checkChars(Control control, String content) {
        boolean contentIsFail;

        switch (control.getId()) {
            case "sufModel":
                contentIsFail = !ServiceDataRestrictions.charsInModelAreCorrect(deviceSeries.getText()
                        + maxVoltage.getText()
                        + content);
                break;
            case "fullName":
                contentIsFail = !ServiceDataRestrictions.charsInFullNameAreCorrect(content);
                break;
            case "serialNumber":
                contentIsFail = !ServiceDataRestrictions.charsInSerialNumberAreCorrect(content);
                break;
            default:
                return null;
        }

        return ValidationResult.fromErrorIf(control,
                ResourceHandler.getStringResource("deviceCommon.toolTip.invalidChars"), contentIsFail);
    }

    /**
     * Set validation
     * @param control - control to validate
     * @param comb - combined validator
     */
    private void setValidation(Control control, Validator<String> comb) {
        // Not required: an empty field is not flagged for being empty, only by the checks above.
        boolean inputIsRequire = false;
        validationSupport.registerValidator(control, inputIsRequire, comb);
    }
}
