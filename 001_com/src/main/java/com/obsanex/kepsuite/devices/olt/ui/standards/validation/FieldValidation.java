package com.obsanex.kepsuite.devices.olt.ui.standards.validation;

import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.devices.olt.adapter.entity.FValidation;
import com.obsanex.kepsuite.devices.olt.adapter.entity.StandardRestrictions;
import com.obsanex.kepsuite.util.GeneralUtil;

import javafx.scene.control.Control;
import javafx.scene.control.TextField;

import org.controlsfx.validation.Severity;
import org.controlsfx.validation.ValidationResult;
import org.controlsfx.validation.ValidationSupport;
import org.controlsfx.validation.Validator;

public class FieldValidation {

    private ValidationSupport validationSupport = new ValidationSupport();
    private FValidation fValidation;

    /**
     * These flags are shared by every field registered on this instance, and each one holds the
     * result of the most recent check that set it.
     */
    private boolean charsCondition, numberOfCharsCondition, contentIsFail;
    private int maxOltVoltage;

    public boolean isCharsCondition() {
        return charsCondition;
    }

    public boolean isNumberOfCharsCondition() {
        return numberOfCharsCondition;
    }

    public boolean isContentIsFail() {
        return contentIsFail;
    }

    /*
     * Проверка длины, допустимых символов и заполненности текстового поля.
     *
     * @param tf текстовое поле, которое необходимо проверить
     */
    public void registerValidator(TextField tf) {

        Validator<String> comb = Validator.combine(
                this::checkNumberOfChars,
                this::checkChars,
                this::checkEmpty);

        // false marks the field as not required. Emptiness is reported by checkEmpty instead.
        validationSupport.registerValidator(tf, false, comb);
    }

    /**
     * Returns true when any field registered on this instance currently fails, including fields
     * that only have warnings.
     */
    public boolean getValResult() {
        return validationSupport.isInvalid();
    }

    /*
     * Проверка для полей ввода в разделе "Параметры", доступных пользователю, но
     * имеющих ограниечения.
     *
     * @param tf текстовое поле, которое необходимо проверить
     *
     * @param fValidation объект с данными для предела и размерности
     */
    public void registerValidator(TextField tf, FValidation fValidation) {

        this.fValidation = fValidation;

        Validator<String> comb = Validator.combine(
                this::checkCorrectInt);

        validationSupport.registerValidator(tf, false, comb);
    }

    public void setMaxOltVoltage(int value) {
        maxOltVoltage = value;
    }

    /**
     * Функция проверки данных, вводимых в поля
     *
     * @param control проверяемый элемент управления
     * @param content текст элемента
     * @return ошибка если параметр некорректен
     */
    private ValidationResult checkCorrectInt(Control control, String content) {

        String ms = ResourceHandler.getStringResource("common.toolTip.invalidData");

        // The control needs an id, because a switch on a null string throws NullPointerException.
        switch (control.getId()) {
            case "gapField":
                try {
                    double value = Double.parseDouble(content);

                    // Converts to hundredths and truncates, so "1.25" becomes 125 and "0.015"
                    // becomes 1. That is why the message shows the range as 0.01 - 9.99.
                    contentIsFail = !StandardRestrictions.electrodeGapIsCorrect((int) (value * 100));
                } catch (NumberFormatException e) {
                    contentIsFail = true;
                }

                return ValidationResult.fromErrorIf(control, ms + " " + 0.01 + " - " + 9.99, contentIsFail);

            case "testVoltageField":
                try {
                    double value = Double.parseDouble(content);

                    // Uses the FValidation from the latest registerValidator(tf, fValidation)
                    // call, which all registered fields share. The int cast truncates, so "10.9"
                    // is checked as 10.
                    contentIsFail = !fValidation.valueIsCorrect((int) value);
                } catch (NumberFormatException e) {
                    contentIsFail = true;
                }

                // The upper bound shown comes from setMaxOltVoltage, so call it before validation
                // runs. Otherwise the message shows 0.0.
                return ValidationResult.fromErrorIf(control,
                        ms + " " + 10.0 + " - " + ((double) maxOltVoltage),
                        contentIsFail);

            case "stirField_1":
                // The && short-circuits, so parseInt runs only when GeneralUtil.isInteger accepts
                // the content.
                contentIsFail = !(GeneralUtil.isInteger(content) && StandardRestrictions.stirTimeBeforeTestIsCorrect(Integer.parseInt(content)));

                return ValidationResult.fromErrorIf(control, ms + " " + StandardRestrictions.STIR_TIME_BEFORE_TEST_MIN + " - " + StandardRestrictions.STIR_TIME_BEFORE_TEST_MAX, contentIsFail);

            case "stirField_2":
                contentIsFail = !(GeneralUtil.isInteger(content) && StandardRestrictions.pauseTimeBeforeTestIsCorrect(Integer.parseInt(content)));

                return ValidationResult.fromErrorIf(control, ms + " " + StandardRestrictions.PAUSE_TIME_BEFORE_TEST_MIN + " - " + StandardRestrictions.PAUSE_TIME_BEFORE_TEST_MAX, contentIsFail);

            case "stirField_3":
                contentIsFail = !(GeneralUtil.isInteger(content) && StandardRestrictions.stirTimeBetweenBreakdownsIsCorrect(Integer.parseInt(content)));

                return ValidationResult.fromErrorIf(control, ms + " " + StandardRestrictions.STIR_TIME_BETWEEN_BREAKDOWNS_MIN + " - " + StandardRestrictions.STIR_TIME_BETWEEN_BREAKDOWNS_MAX, contentIsFail);

            case "stirField_4":
                contentIsFail = !(GeneralUtil.isInteger(content) && StandardRestrictions.pauseTimeBetweenBreakdownsIsCorrect(Integer.parseInt(content)));

                return ValidationResult.fromErrorIf(control, ms + " " + StandardRestrictions.PAUSE_TIME_BETWEEN_BREAKDOWNS_MIN + " - " + StandardRestrictions.PAUSE_TIME_BETWEEN_BREAKDOWNS_MAX, contentIsFail);
        }

        // Controls with any other id are never reported as invalid.
        return ValidationResult.fromErrorIf(control, "Unknown data", false);
    }

    /*
     * Проверка для полей ввода в разделе "Информация".
     *
     * @param control текстовое поле, которое необходимо проверить
     *
     * @param content символы в поле
     *
     * @return сообщение с ошибкой, если символы не входят в список допусимых
     * символов
     */
    private ValidationResult checkChars(Control control, String content) {

        charsCondition = !StandardRestrictions.charsInStandardNameIsCorrect(content);

        return ValidationResult.fromMessageIf(control, ResourceHandler.getStringResource(
                "olt.standardsEditorTab.validator.invalidCharacters"), Severity.WARNING,
                charsCondition);
    }

    /*
     * Проверка для полей ввода в разделе "Информация".
     *
     * @param control текстовое поле, которое необходимо проверить
     *
     * @param content символы в поле
     *
     * @return сообщение с ошибкой, если поле пустое
     */
    private ValidationResult checkEmpty(Control control, String content) {

        // Relies on checkChars having already set charsCondition for this same content, so
        // checkChars must stay listed before checkEmpty in the combined validator. The literal
        // text "Empty" counts as an empty field.
        charsCondition = charsCondition || content.equals("Empty");

        return ValidationResult.fromMessageIf(control, ResourceHandler.getStringResource(
                "olt.standardsEditorTab.validator.Empty"), Severity.WARNING,
                content.equals("Empty"));
    }

    /*
     * Дополнительная проверка для полей ввода в разделе "Информация".
     *
     * @param control текстовое поле, которое необходимо проверить
     *
     * @param content символы в поле
     * @return сообщение с ошибкой, если количество символов недопустимо
     */
    private ValidationResult checkNumberOfChars(Control control, String content) {

        switch (control.getId()) {
            case "standardTitleField":
                // Only standardTitleField updates this flag. Other ids report whatever value it
                // last had.
                numberOfCharsCondition = !StandardRestrictions.numberOfCharsInStandardNameIsCorrect(content);

                break;
        }

        return ValidationResult.fromMessageIf(control, ResourceHandler.getStringResource(
                "olt.standardsEditorTab.validator.invalidLength"), Severity.ERROR,
                numberOfCharsCondition);
    }

}
