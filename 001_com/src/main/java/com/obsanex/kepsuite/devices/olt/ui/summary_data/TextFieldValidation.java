/*
 * Attaches ControlsFX validation to the summary tab's text inputs, decorating a field whose
 * content breaks the device limits and giving it a translated message. Both check functions choose
 * their rule by the control's id, so a field gets rules only when its id is one of the handled
 * names. Validator.combine merges the two results for each field. Fields are registered as not
 * required, so an empty field is flagged only when a rule itself rejects it.
 */
package com.obsanex.kepsuite.devices.olt.ui.summary_data;

import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLTRestrictions;
import com.obsanex.kepsuite.util.DS1307DateValidation;
import com.obsanex.kepsuite.util.GeneralUtil;

import javafx.scene.control.Control;
import javafx.scene.control.TextField;

import org.controlsfx.validation.ValidationResult;
import org.controlsfx.validation.ValidationSupport;
import org.controlsfx.validation.Validator;

public class TextFieldValidation {
    /**
     * One ValidationSupport per instance, shared by every field registered through it.
     */
    ValidationSupport validationSupport = new ValidationSupport();

    /**
     * Method for add condition for validation and use{@link #setValidation(Control, Validator)}
     * for add tooltip for text fields
     * @param tf
     * text field on this pane to validate
     */
    public void registerValidator(TextField tf){
        // Makes decorations show on the current content without waiting for the user's first edit.
        this.validationSupport.initInitialDecoration();
        Validator<String> comb = Validator.combine(
                this::checkNumberOfChars,
                this::checkChars);

        if(comb == null){
            return;
        }
        setValidation(tf, comb);
    }

    /**
     * Picks the length or range rule by control id. Only the date field's range check and the
     * interval's numeric range check live here.
     */
    private ValidationResult checkNumberOfChars(final Control control, final String content) {
        switch (control.getId()){
            case "lastCalibrationDateDtp":
                boolean contentIsFail = DS1307DateValidation.afterMaxDate(content) || DS1307DateValidation.beforeMinDate(content);
                return ValidationResult.fromErrorIf(control, ResourceHandler.getStringResource("deviceCommon.toolTip.invalidDS1207Date"), contentIsFail);
            case "nickNameTxtf":
                contentIsFail = !OLTRestrictions.numberOfCharsInNicknameIsCorrect(content);
                return ValidationResult.fromErrorIf(control, ResourceHandler.getStringResource("deviceCommon.toolTip.invalidNumberOfChars"), contentIsFail);
            case "calibrationIntervalTxtf":
                // Flags only integers outside the range. Non-integer text such as "abc" skips
                // parseInt and is reported by checkChars instead.
                contentIsFail = GeneralUtil.isInteger(content) && !OLTRestrictions.calibrationIntervalIsCorrect(Integer.parseInt(content));
                return ValidationResult.fromErrorIf(control, ResourceHandler.getStringResource("common.toolTip.invalidData")+ " " + OLTRestrictions.CALIBRATION_INTERVAL_MIN + " - " + OLTRestrictions.CALIBRATION_INTERVAL_MAX,
                        contentIsFail);
        }
        // Any other id gets no result from this check.
        return null;
    }

    private ValidationResult checkChars(final Control control, final String content) {
        switch (control.getId()) {
            case "nickNameTxtf":
                boolean contentIsFail = !OLTRestrictions.charsInNicknameAreCorrect(content);
                return ValidationResult.fromErrorIf(control, ResourceHandler.getStringResource("deviceCommon.toolTip.invalidChars"), contentIsFail);
            case "calibrationIntervalTxtf":
                // The date field has no case here, so only its range check from checkNumberOfChars
                // applies.
                contentIsFail = !GeneralUtil.isInteger(content);
                return ValidationResult.fromErrorIf(control, ResourceHandler.getStringResource("common.toolTip.invalidData")+ " " + OLTRestrictions.CALIBRATION_INTERVAL_MIN + " - " + OLTRestrictions.CALIBRATION_INTERVAL_MAX,
                        contentIsFail);
        }


        return null;
    }
    private void setValidation(Control control, Validator<String> comb) {
        // Not required, so empty content is judged only by the combined rules.
        boolean inputIsRequire = false;
        this.validationSupport.registerValidator(control, inputIsRequire, comb);
    }
}
