/*
 * Byte layout and validation bounds for the service-data block. Model, full name, serial number
 * and manufacture date occupy consecutive byte ranges, and each text field has a character range
 * and a length range. ServiceDataIsCorrect combines the six per-field checks, each of which
 * forwards that field's bounds to GeneralUtil.
 */
package com.obsanex.kepsuite.devices.lfg.adapter.Entity;

import com.obsanex.kepsuite.util.GeneralUtil;

public class ServiceDataRestrictions {

    /**
     * The block is read from register 0 with a count of 0x20, that is 32. The byte offsets below
     * run from 0 to 63, 64 bytes in all.
     */
    public static final int SERVICE_DATA_FR = 0x00;
    public static final int SERVICE_DATA_REGS = 0x20;

    public static final char CHAR_IN_MODEL_MIN = 0x0000;
    public static final char CHAR_IN_MODEL_MAX = 0x00FF;
    public static final int NUMBER_OF_CHARS_IN_MODEL_MIN = 1;
    public static final int NUMBER_OF_CHARS_IN_MODEL_MAX = 8;
    /**
     * Offsets are inclusive: 0 to 7 is 8 bytes, the same as the 8-character model maximum.
     */
    public static final int MODEL_FB = 0;
    public static final int MODEL_LB = 7;

    public static final char CHAR_IN_FULL_NAME_MIN = 0x0000;
    public static final char CHAR_IN_FULL_NAME_MAX = 0x00FF;
    public static final int NUMBER_OF_CHARS_IN_FULL_NAME_MIN = 1;
    public static final int NUMBER_OF_CHARS_IN_FULL_NAME_MAX = 24;
    /**
     * 8 to 31 is 24 bytes, the full-name maximum, starting right after the model.
     */
    public static final int FULL_NAME_FB = 8;
    public static final int FULL_NAME_LB = 31;

    public static final char CHAR_IN_SERIAL_NUMBER_MIN = 0x0000;
    public static final char CHAR_IN_SERIAL_NUMBER_MAX = 0x00FF;
    public static final int NUMBER_OF_CHARS_IN_SERIAL_NUMBER_MIN = 1;
    public static final int NUMBER_OF_CHARS_IN_SERIAL_NUMBER_MAX = 24;
    /**
     * 32 to 55 is again 24 bytes, the serial-number maximum.
     */
    public static final int SERIAL_NUMBER_FB = 32;
    public static final int SERIAL_NUMBER_LB = 55;

    /**
     * The last 8 bytes, 56 to 63, hold the manufacture date, which no check here covers.
     */
    public static final int MANUFACTURE_DATE_FB = 56;
    public static final int MANUFACTURE_DATE_LB = 63;

    /**
     * Every check runs without stopping at the first failure, and any failed check makes the
     * result false; the first assignment replaces the initial true. Every field must be non-null,
     * because the length checks call length() on it.
     */
    public static boolean ServiceDataIsCorrect (ServiceData serviceData) {
        boolean isCorrect = true;

        isCorrect = charsInModelAreCorrect(serviceData.getModel());
        if (!numberOfCharsInModelIsCorrect(serviceData.getModel()))
            isCorrect = false;

        if (!charsInFullNameAreCorrect(serviceData.getFullName()))
            isCorrect = false;
        if (!numberOfCharsInFullNameIsCorrect(serviceData.getFullName()))
            isCorrect = false;

        if (!charsInSerialNumberAreCorrect(serviceData.getSerialNumber()))
            isCorrect = false;
        if (!numberOfCharsInSerialNumberIsCorrect(serviceData.getSerialNumber()))
            isCorrect = false;

        return isCorrect;
    }

    public static boolean charsInModelAreCorrect (String model) {
        boolean isCorrect = false;

        if (GeneralUtil.validateString(model, CHAR_IN_MODEL_MIN, CHAR_IN_MODEL_MAX))
            isCorrect = true;

        return isCorrect;
    }

    public static boolean numberOfCharsInModelIsCorrect (String model) {
        boolean isCorrect = false;

        // The length goes in as the value after the two bounds; for example, a 9-character model
        // is tested as 9 against 1 and 8.
        if (GeneralUtil.validateInt(NUMBER_OF_CHARS_IN_MODEL_MIN, NUMBER_OF_CHARS_IN_MODEL_MAX, model.length()))
            isCorrect = true;

        return isCorrect;
    }

    /**
     * Same pattern as the model checks, using the full-name bounds; the string passed in is the
     * full name.
     */
    public static boolean charsInFullNameAreCorrect (String model) {
        boolean isCorrect = false;

        if (GeneralUtil.validateString(model, CHAR_IN_FULL_NAME_MIN, CHAR_IN_FULL_NAME_MAX))
            isCorrect = true;

        return isCorrect;
    }

    public static boolean numberOfCharsInFullNameIsCorrect (String model) {
        boolean isCorrect = false;

        if (GeneralUtil.validateInt(NUMBER_OF_CHARS_IN_FULL_NAME_MIN, NUMBER_OF_CHARS_IN_FULL_NAME_MAX, model.length()))
            isCorrect = true;

        return isCorrect;
    }

    public static boolean charsInSerialNumberAreCorrect (String model) {
        boolean isCorrect = false;

        if (GeneralUtil.validateString(model, CHAR_IN_SERIAL_NUMBER_MIN, CHAR_IN_SERIAL_NUMBER_MAX))
            isCorrect = true;

        return isCorrect;
    }

    public static boolean numberOfCharsInSerialNumberIsCorrect (String model) {
        boolean isCorrect = false;

        if (GeneralUtil.validateInt(NUMBER_OF_CHARS_IN_SERIAL_NUMBER_MIN, NUMBER_OF_CHARS_IN_SERIAL_NUMBER_MAX, model.length()))
            isCorrect = true;

        return isCorrect;
    }
}
