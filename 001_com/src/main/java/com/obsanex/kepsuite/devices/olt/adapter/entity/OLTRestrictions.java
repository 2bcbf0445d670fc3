/*
 * Holds the limits and byte layout for a device's service data, and validates an OLT against them.
 * OLTObjectIsCorrect runs the per-field checks, each of which hands the constants above it to
 * GeneralUtil.validateString or validateInt. The offset constants form two chains. The _FB/_LB
 * pairs give inclusive byte positions, each starting one past the previous end and sized by the
 * matching maximum character count or a fixed width. The _FR/_REGS pairs form a separate chain,
 * where each start is the previous start plus its count.
 */
package com.obsanex.kepsuite.devices.olt.adapter.entity;

import com.obsanex.kepsuite.util.GeneralUtil;

/**
 * Abstract with only static members, so it is used through the class name and cannot be
 * instantiated directly.
 */
public abstract class OLTRestrictions {

    public static final int NUMBER_OF_BYTES = 0x86;

    public static final char CHAR_IN_MODEL_MIN = 0x00;
    public static final char CHAR_IN_MODEL_MAX = 0xFF;
    public static final int NUMBER_OF_CHARS_IN_MODEL_MIN = 1;
    public static final int NUMBER_OF_CHARS_IN_MODEL_MAX = 20;

    public static final char CHAR_IN_FULL_NAME_MIN = 0x00;
    public static final char CHAR_IN_FULL_NAME_MAX = 0xFF;
    public static final int NUMBER_OF_CHARS_IN_FULL_NAME_MIN = 1;
    public static final int NUMBER_OF_CHARS_IN_FULL_NAME_MAX = 44;

    public static final char CHAR_IN_SERIAL_NUMBER_MIN = 0x00;
    public static final char CHAR_IN_SERIAL_NUMBER_MAX = 0xFF;
    public static final int NUMBER_OF_CHARS_IN_SERIAL_NUMBER_MIN = 1;
    public static final int NUMBER_OF_CHARS_IN_SERIAL_NUMBER_MAX = 24;

    public static final char CHAR_IN_NICKNAME_MIN = 0x00;
    public static final char CHAR_IN_NICKNAME_MAX = 0xFF;
    /**
     * Only the nickname allows a minimum of 0 characters; the other strings require at least 1.
     */
    public static final int NUMBER_OF_CHARS_IN_NICKNAME_MIN = 0;
    public static final int NUMBER_OF_CHARS_IN_NICKNAME_MAX = 20;

    public static final int CALIBRATION_INTERVAL_MIN = 1;
    /**
     * 0xFFFF (65535) is the largest value two bytes hold, which matches the two-byte calibration
     * interval slot at 116..117.
     */
    public static final int CALIBRATION_INTERVAL_MAX = 0xFFFF;
    public static final int MAX_TEST_VOLTAGE_MIN = 80;
    public static final int MAX_TEST_VOLTAGE_MAX = 100;

    /**
     * Runs every check without stopping at the first failure and returns false if any failed. The
     * first check assigns isCorrect directly, so it must stay first or it would overwrite an
     * earlier failure. Model, full name and serial number must be non-null, since their length
     * checks call length() on them. Firmware version, dates and report counters are not checked
     * here.
     */
    public static boolean OLTObjectIsCorrect(OLT olt) {

        boolean isCorrect = true;

        isCorrect = charsInModelAreCorrect(olt.getModel());
        if (!numberOfCharsInModelIsCorrect(olt.getModel())) {
            isCorrect = false;
        }
        if (!charsInFullNameAreCorrect(olt.getFullName())) {
            isCorrect = false;
        }
        if (!numberOfCharsInFullNameIsCorrect(olt.getFullName())) {
            isCorrect = false;
        }
        if (!charsInSerialNumberAreCorrect(olt.getSerialNumber())) {
            isCorrect = false;
        }
        if (!numberOfCharsInSerialNumberIsCorrect(olt.getSerialNumber())) {
            isCorrect = false;
        }
        // the service tab leaves the nickname unset; the device's own is written with it
        if (olt.getNickname() != null && (!charsInNicknameAreCorrect(olt.getNickname())
                || !numberOfCharsInNicknameIsCorrect(olt.getNickname()))) {
            isCorrect = false;
        }
        if (!calibrationIntervalIsCorrect(olt.getCalibrationInterval())) {
            isCorrect = false;
        }
        if (!maxTestVoltageIsCorrect(olt.getMaxVoltage())) {
            isCorrect = false;
        }

        return isCorrect;
    }

    public static boolean charsInModelAreCorrect(String model) {
        return GeneralUtil.validateString(model, CHAR_IN_MODEL_MIN, CHAR_IN_MODEL_MAX);
    }

    public static boolean numberOfCharsInModelIsCorrect(String model) {
        // Arguments go to validateInt in the order min, max, value; keep that order when adding
        // checks.
        return GeneralUtil.validateInt(NUMBER_OF_CHARS_IN_MODEL_MIN, NUMBER_OF_CHARS_IN_MODEL_MAX,
                model.length());
    }

    public static boolean charsInFullNameAreCorrect(String fullName) {
        return GeneralUtil.validateString(fullName, CHAR_IN_FULL_NAME_MIN, CHAR_IN_FULL_NAME_MAX);
    }

    public static boolean numberOfCharsInFullNameIsCorrect(String fullName) {
        return GeneralUtil.validateInt(NUMBER_OF_CHARS_IN_FULL_NAME_MIN, NUMBER_OF_CHARS_IN_FULL_NAME_MAX,
                fullName.length());
    }

    public static boolean charsInSerialNumberAreCorrect(String serialNumber) {
        return GeneralUtil.validateString(serialNumber, CHAR_IN_SERIAL_NUMBER_MIN, CHAR_IN_SERIAL_NUMBER_MAX);
    }

    public static boolean charsInNicknameAreCorrect(String nickName) {
        return GeneralUtil.validateString(nickName, CHAR_IN_NICKNAME_MIN, CHAR_IN_NICKNAME_MAX);
    }

    public static boolean numberOfCharsInSerialNumberIsCorrect(String serialNumber) {
        return GeneralUtil.validateInt(NUMBER_OF_CHARS_IN_SERIAL_NUMBER_MIN,
                NUMBER_OF_CHARS_IN_SERIAL_NUMBER_MAX, serialNumber.length());
    }

    public static boolean numberOfCharsInNicknameIsCorrect(String nickName) {
        return GeneralUtil.validateInt(NUMBER_OF_CHARS_IN_NICKNAME_MIN,
                NUMBER_OF_CHARS_IN_NICKNAME_MAX, nickName.length());
    }

    public static boolean calibrationIntervalIsCorrect(int months) {
        return GeneralUtil.validateInt(CALIBRATION_INTERVAL_MIN, CALIBRATION_INTERVAL_MAX, months);
    }

    public static boolean maxTestVoltageIsCorrect(int value) {
        return GeneralUtil.validateInt(MAX_TEST_VOLTAGE_MIN, MAX_TEST_VOLTAGE_MAX, value);
    }

    /**
     * Each _FR start is the previous start plus its _REGS count, so changing SERVICE_DATA_REGS
     * moves every later start, down to BEEP_FR.
     */
    public static final int SERVICE_DATA_FR = 0;
    public static final int SERVICE_DATA_REGS = 59;
    /**
     * These evaluate to 0 and 32.
     */
    public static final int SERVICE_DATA_PART_ONE_FR = 0x00 * 8;
    public static final int SERVICE_DATA_PART_TWO_FR = 0x04 * 8;

    /**
     * Each _LB is its _FB plus the field width minus one, so both ends are inclusive. The string
     * widths come from the NUMBER_OF_CHARS_..._MAX constants, so raising the model maximum from 20
     * to 21 would move every later field up by one byte.
     */
    public static final int MODEL_FB = 0;
    public static final int MODEL_LB = NUMBER_OF_CHARS_IN_MODEL_MAX - 1;
    public static final int FULL_NAME_FB = MODEL_LB + 1; // = 20
    /**
     * Full name ends at 20 + 44 - 1 = 63.
     */
    public static final int FULL_NAME_LB = FULL_NAME_FB + NUMBER_OF_CHARS_IN_FULL_NAME_MAX - 1;
    public static final int SERIAL_NUMBER_FB = FULL_NAME_LB + 1; // = 64
    /**
     * Serial number ends at 64 + 24 - 1 = 87.
     */
    public static final int SERIAL_NUMBER_LB = SERIAL_NUMBER_FB + NUMBER_OF_CHARS_IN_SERIAL_NUMBER_MAX - 1;
    public static final int NICKNAME_FB = SERIAL_NUMBER_LB + 1; // = 88
    /**
     * Nickname ends at 88 + 20 - 1 = 107.
     */
    public static final int NICKNAME_LB = NICKNAME_FB + NUMBER_OF_CHARS_IN_NICKNAME_MAX - 1;
    public static final int LAST_CALIBRATION_DATE_FB = NICKNAME_LB + 1; //  = 108
    public static final int LAST_CALIBRATION_DATE_LB = LAST_CALIBRATION_DATE_FB + 8 - 1; // = 115
    public static final int CALIBRATION_INTERVAL_FB = LAST_CALIBRATION_DATE_LB + 1; // = 116
    public static final int CALIBRATION_INTERVAL_LB = CALIBRATION_INTERVAL_FB + 2 - 1; // = 117
    public static final int MAX_TEST_VOLTAGE_FR = SERVICE_DATA_FR + SERVICE_DATA_REGS; // = 59
    public static final int MAX_TEST_VOLTAGE_REGS = 1;
    public static final int MAX_TEST_VOLTAGE_FB = CALIBRATION_INTERVAL_LB + 1; // = 118
    public static final int MAX_TEST_VOLTAGE_LB = MAX_TEST_VOLTAGE_FB + 2 - 1; // = 119
    public static final int CURRENT_DATE_FR = MAX_TEST_VOLTAGE_FR + MAX_TEST_VOLTAGE_REGS; // = 60
    public static final int CURRENT_DATE_REGS = 4;
    public static final int CURRENT_DATE_FB = MAX_TEST_VOLTAGE_LB + 1; // = 120
    public static final int CURRENT_DATE_LB = CURRENT_DATE_FB + 8 - 1; // = 127
    public static final int ADDITIONAL_DATA_FR = CURRENT_DATE_FR + CURRENT_DATE_REGS; // = 64
    public static final int ADDITIONAL_DATA_REGS = 2;
    //two bytes - Reports in memory
    //two bytes - Last Report's ID (last number in sequence)
    public static final int REPORTS_IN_MEMORY_FB = CURRENT_DATE_LB + 1; // = 128
    public static final int REPORTS_IN_MEMORY_LB = REPORTS_IN_MEMORY_FB + 2 - 1; // = 129
    public static final int LAST_REPORT_ID_FB = REPORTS_IN_MEMORY_LB + 1; // = 130
    public static final int LAST_REPORT_ID_LB = LAST_REPORT_ID_FB + 2 - 1; // = 131
    public static final int BEEP_FR = ADDITIONAL_DATA_FR + ADDITIONAL_DATA_REGS; // = 66


}
