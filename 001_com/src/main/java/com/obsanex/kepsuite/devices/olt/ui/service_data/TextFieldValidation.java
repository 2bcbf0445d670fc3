/*
 * Attaches ControlsFX validation to text fields and picks the rules by each field's id.
 * registerValidator joins a length check and a character check into one validator and registers it
 * on the shared ValidationSupport as not required. Both checks switch on the control id and call
 * the OLTRestrictions or DS1307DateValidation predicates. The sufModel checks also read the two
 * fields given to the constructor, so those must be set before validation runs.
 */
package com.obsanex.kepsuite.devices.olt.ui.service_data;

import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLTRestrictions;
import com.obsanex.kepsuite.util.DS1307DateValidation;

import javafx.scene.control.Control;
import javafx.scene.control.TextField;

import org.controlsfx.validation.ValidationResult;
import org.controlsfx.validation.ValidationSupport;
import org.controlsfx.validation.Validator;

public class TextFieldValidation {
    /**
     * One ValidationSupport is shared by every field registered through this instance, so its
     * decorations and results cover all of them.
     */
    ValidationSupport validationSupport = new ValidationSupport();

    private TextField deviceSeries;
    private TextField maxVoltage;

    public TextFieldValidation(TextField deviceSeries, TextField maxVoltage) {
        this.deviceSeries = deviceSeries;
        this.maxVoltage = maxVoltage;
    }

    public void registerValidator(TextField tf) {
        // This runs on every registration, not once per instance.
        validationSupport.initInitialDecoration();
        Validator<String> comb = Validator.combine(
                this::checkNumberOfChars,
                this::checkChars
        );
        if (comb == null) return;
        setValidation(tf, comb);
    }

    /**
     * Returns null for any id not listed. lastCalibrationDate returns early with its own date
     * message instead of the character-count message.
     */
    private ValidationResult checkNumberOfChars(Control control, String content) {
        boolean contentIsFail;
        switch (control.getId()) {
            case "serialNumber":
                contentIsFail = !OLTRestrictions.numberOfCharsInSerialNumberIsCorrect(content);
                break;
            case "fullName":
                contentIsFail = !OLTRestrictions.numberOfCharsInFullNameIsCorrect(content);
                break;
            case "sufModel":
                // The model limit applies to the joined text as it reads when validation runs:
                // series "AB", voltage "80" and suffix "X" are checked as "AB80X".
                contentIsFail = !OLTRestrictions.numberOfCharsInModelIsCorrect(deviceSeries.getText() + maxVoltage.getText() + content);
                break;
            case "lastCalibrationDate":
                // Fails when the date lies after the maximum or before the minimum; either bound
                // on its own flags the field.
                contentIsFail = DS1307DateValidation.afterMaxDate(content) || DS1307DateValidation.beforeMinDate(content);
                return ValidationResult.fromErrorIf(
                        control,
                        ResourceHandler.getStringResource("deviceCommon.toolTip.invalidDS1207Date"),
                        contentIsFail
                );
            default:
                return null;
        }

        return ValidationResult.fromErrorIf(
                control,
                ResourceHandler.getStringResource("deviceCommon.toolTip.invalidNumberOfChars"),
                contentIsFail
        );
    }

    /**
     * Has no lastCalibrationDate case, so a date field gets only the range check from
     * checkNumberOfChars.
     */
    private ValidationResult checkChars(Control control, String content) {
        boolean contentIsFail;
        switch (control.getId()) {
            case "serialNumber":
                contentIsFail = !OLTRestrictions.charsInSerialNumberAreCorrect(content);
                break;
            case "fullName":
                contentIsFail = !OLTRestrictions.charsInFullNameAreCorrect(content);
                break;
            case "sufModel":
                contentIsFail = !OLTRestrictions.charsInModelAreCorrect(deviceSeries.getText() + maxVoltage.getText() + content);
                break;
            default:
                return null;
        }

        return ValidationResult.fromErrorIf(
                control,
                ResourceHandler.getStringResource("deviceCommon.toolTip.invalidChars"),
                contentIsFail
        );
    }

    private void setValidation(Control control, Validator<String> comb) {
        // Passing false means ValidationSupport does not flag an empty field as missing; the
        // combined checks still run on the empty text.
        boolean inputIsRequire = false;
        validationSupport.registerValidator(control, inputIsRequire, comb);
    }
}
