package com.obsanex.kepsuite.devices.mdlt.ui.adjustment_data;

import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.util.GeneralUtil;

import javafx.scene.control.Control;
import javafx.scene.control.TextField;

import org.controlsfx.validation.ValidationResult;
import org.controlsfx.validation.ValidationSupport;
import org.controlsfx.validation.Validator;

/**
 * Attaches a float check to a text field through ControlsFX. Text that GeneralUtil.isFloat rejects
 * is flagged with a localized message, and the field is not marked as required. Each instance owns
 * its own ValidationSupport.
 */
public class TextFieldValidation {
    ValidationSupport validationSupport = new ValidationSupport();

    public void registerValidator(TextField tf){
        validationSupport.initInitialDecoration();

        Validator<String> comb = Validator.combine(
                this::checkIsFloat);

        if( comb == null ){
            return;
        }

        setValidation(tf, comb);
    }

    /**
     * The message is looked up on every check, so it follows the current locale.
     */
    private ValidationResult checkIsFloat(Control control, String content){
        final boolean contentIsFail = !GeneralUtil.isFloat(content);
        return ValidationResult.fromErrorIf(control, ResourceHandler.getStringResource("mdlt.adjustment.illegalData"), contentIsFail);
    }

    private void setValidation(Control control, Validator<String> comb){
        // With false, ControlsFX does not add a required-field error; the float check still runs
        // on whatever text is present.
        final boolean inputIsRequire = false;
        validationSupport.registerValidator(control, inputIsRequire, comb);
    }
}
