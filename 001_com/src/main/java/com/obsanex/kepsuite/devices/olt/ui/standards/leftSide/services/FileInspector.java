/*
 * Checks that a text file of standards is fit to load. standardsInFileAreValid reads the file as
 * UTF-8 and passes each line to standardIsValid. That method splits the line on semicolons, checks
 * its thirteen fields against StandardRestrictions and appends each checked non-"Empty" title to a
 * name list that is shared with the caller. The scan stops at the first bad line. When every line
 * passes, the total line count is checked against StandardRestrictions.getStandardsNumber(), and
 * the collected list is then handed to thereAreNotStandardsWithEqualNames to reject repeated
 * titles.
 */
package com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.services;

import com.obsanex.kepsuite.devices.olt.adapter.entity.StandardRestrictions;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class determine: validity of standards from a file. If there are two equal names and other errors will be false.
 */

public final class FileInspector {
    private static final Logger logger = Logger.getLogger(FileInspector.class.getName());

    /**
     * Returns true only when every line passes standardIsValid, the line count stays within the
     * limit and no title repeats. An empty file skips the loop and reaches the count check with
     * count 0 and an empty name list.
     */
    public static boolean standardsInFileAreValid(File file) throws IOException {

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        assert fileInputStream != null;
        DataInputStream dataInputStream = new DataInputStream(fileInputStream);
        // try-with-resources closes the reader, which also closes the DataInputStream and
        // FileInputStream it wraps.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(dataInputStream, StandardCharsets.UTF_8))) {

            String stringFromFile;
            // Filled as a side effect of standardIsValid, so by the end of the loop it holds the
            // title of every non-"Empty" line in file order.
            List<String> standardNames = new ArrayList<>();
            int count = 0;
            while ((stringFromFile = reader.readLine()) != null) {
                // Counted before validation, so count is the 1-based line number in the error
                // message. After the loop it is the total number of lines, blank lines included.
                count++;
                if (!standardIsValid(stringFromFile, standardNames)) {
                    logger.error("String # " + count + " from reports file have an error");
                    return false;
                }
            }
            // Runs only after every line has parsed. A file whose lines are all valid is still
            // rejected if it has more lines than the standards limit.
            if (count > StandardRestrictions.getStandardsNumber()) {
                logger.error("reports file have " + count + " strings.");
                return false;
            }
            return thereAreNotStandardsWithEqualNames(standardNames);
        }
    }

    /* Определяет, есть ли стандарты с одинаковыми именами. Удаляет проверенные имена из списка */
    public static boolean thereAreNotStandardsWithEqualNames(List<String> StandardsName) {

        // An explicit Iterator allows removal during the walk. Each non-"Empty" name is removed
        // and then searched for in what remains, so each pair is compared once. For example,
        // ["A","B","A"]: A is removed, ["B","A"] still contains A, and the result is false. The
        // caller's list is left shortened.
        Iterator<String> iterator = StandardsName.iterator();
        while (iterator.hasNext()) {
            String current = iterator.next();
            if (!current.equals("Empty")) {
                // The name is removed before the search so that it cannot match itself. "Empty"
                // entries are never removed or searched, so several of them do not count as
                // duplicates.
                iterator.remove();
                boolean result = StandardsName.stream()
                        .anyMatch(val -> val.equals(current));
                if (result) {
                    logger.error("Have a duplicate standard names in file/ Problem with " + current);
                    return false;
                }
            }
        }
        return true;
    }


    /**
     *
     * @param standard string from in for checking
     * @param standardNames list to record standards names for future check of standards with equal names
     * @return if standard string from file is valid return true
     */
    private static boolean standardIsValid(String standard, List<String> standardNames) {
        // String.split drops trailing empty strings, so a line ending in ";;" yields fewer than 13
        // values and fails the length check below.
        String[] value = standard.split(";");
        int valueLength;

        valueLength = value.length;
        //если символы и количество символов в названии корректны
        if (StandardRestrictions.charsInStandardNameIsCorrect(value[0])
                && StandardRestrictions.numberOfCharsInStandardNameIsCorrect(value[0])) {

            // Reached only after the title check passes, so a line with a bad title is reported
            // against field 1 even when its field count is also wrong.
            if (valueLength != 13) {
                logger.error("wrong number of data in string. length is " + valueLength + " It must be 13.");
                return false;
            }
            // A placeholder "Empty" line skips every other field check and is not recorded as a
            // name.
            if (value[0].equals("Empty") && valueLength == 13) {
                return true;
            }
            else {
              //добавить title в список
                standardNames.add(value[0]);

                //Парсим вторую строку на integer
                int parsedInt = 0;
                boolean isCorrectNumber;
                try {
                    // Field 2 must be an integer. On a parse failure parsedInt is reset to 0, so
                    // the log shows 0.
                    parsedInt = Integer.parseInt(value[1]);
                    isCorrectNumber = true;
                } catch (NumberFormatException e) {
                    isCorrectNumber = false;
                    parsedInt = 0;
                }
                //если не integer или вне диапазона
                if (!isCorrectNumber || !StandardRestrictions.electrodeShapeIsCorrect(parsedInt)) {
                    logger.error("value # 2 *electrodes type* have an error. It value is " + parsedInt + ", but must be in range: 0 - 3");
                    return false;
                }

                double parsedDouble = 0;
                try {
                    // The gap is rounded to two decimals, half-even, and scaled by 100 before the
                    // range check. For example, "2.5" gives 2.50, which becomes 250.0.
                    BigDecimal bd = new BigDecimal(Double.parseDouble(value[2])).setScale(2, RoundingMode.HALF_EVEN);
                    parsedDouble = bd.doubleValue() * 100;
                    isCorrectNumber = true;
                } catch (NumberFormatException e) {
                    isCorrectNumber = false;
                }
                //если не double или вне диапазона
                if (!isCorrectNumber || !StandardRestrictions.electrodeGapIsCorrect(parsedDouble)) {
                    logger.error("value # 3 *electrodes gap* have an error. It value is " + parsedDouble + ", but must be in range: 1.0 - 999.0 with step = 1");
                    return false;
                }

                try {
                    // The frequency is range-checked as parsed, with no rounding or scaling.
                    parsedDouble = Double.parseDouble(value[3]);
                    isCorrectNumber = true;
                } catch (NumberFormatException e) {
                    isCorrectNumber = false;
                    parsedDouble = 0;
                }

                if (!isCorrectNumber || !StandardRestrictions.voltageFrequencyIsCorrect(parsedDouble)) {
                    logger.error("value # 4 *voltage Frequency* have an error. It value is " + parsedDouble
                            + ", but must be 50.0 or 60.0");
                    return false;
                }

                try {
                    // The rise rate is rounded to one decimal and scaled by 1000. For example,
                    // "1.5" gives 1.5, which becomes 1500.0.
                    BigDecimal bd = new BigDecimal(Double.parseDouble(value[4])).setScale(1, RoundingMode.HALF_EVEN);
                    parsedDouble = bd.doubleValue() * 1000;
                    isCorrectNumber = true;
                } catch (NumberFormatException e) {
                    isCorrectNumber = false;
                }
                //если не double или вне диапазона
                if (!isCorrectNumber || !StandardRestrictions.voltageRiseRateIsCorrect(parsedDouble)) {
                    logger.error("value # 5 *voltage rise rate* have an error. It value is " + parsedDouble + ", but must be in range: 500.0 - 10000.0 with step = 500");
                    return false;
                }

                /* поле voltage 6 не проверяется */

                //Парсим седьмую строку на integer
                try {
                    // Index 5 (field 6) is not checked, so index 6 holds field 7.
                    parsedInt = Integer.parseInt(value[6]);
                    isCorrectNumber = true;
                } catch (NumberFormatException e) {
                    isCorrectNumber = false;
                    parsedInt = 0;
                }
                //если не integer или вне диапазона
                if (!isCorrectNumber || !StandardRestrictions.breakdownsInTestIsCorrect(parsedInt)) {
                    logger.error("value # 7 *breakdowns in test* have an error. It value is " + parsedInt + ", but must be in range: 1 - 6");
                    return false;
                }

                //Парсим 8 на integer
                try {
                    parsedInt = Integer.parseInt(value[7]);
                    isCorrectNumber = true;
                } catch (NumberFormatException e) {
                    isCorrectNumber = false;
                    parsedInt = 0;
                }
                //если не integer или вне диапазона
                if (!isCorrectNumber || !StandardRestrictions.stirTimeBeforeTestIsCorrect(parsedInt)) {
                    logger.error("value # 8 *stir before test* have an error. It value is " + parsedInt + ", but must be in range: 0 - 3600");
                    return false;
                }

                //Парсим 9 на integer
                try {
                    parsedInt = Integer.parseInt(value[8]);
                    isCorrectNumber = true;
                } catch (NumberFormatException e) {
                    isCorrectNumber = false;
                    parsedInt = 0;
                }
                //если не integer или вне диапазона
                if (!isCorrectNumber || !StandardRestrictions.pauseTimeBeforeTestIsCorrect(parsedInt)) {
                    logger.error("value # 9 *pause before test* have an error. It value is " + parsedInt + ", but must be in range: 0 - 3600");
                    return false;
                }

                //Парсим 10 на integer
                try {
                    parsedInt = Integer.parseInt(value[9]);
                    isCorrectNumber = true;
                } catch (NumberFormatException e) {
                    isCorrectNumber = false;
                    parsedInt = 0;
                }
                //если не integer или вне диапазона
                if (!isCorrectNumber || !StandardRestrictions.stirTimeBetweenBreakdownsIsCorrect(parsedInt)) {
                    logger.error("value # 10 *stir between breakdowns* have an error. It value is " + parsedInt + ", but must be in range: 0 - 3600");
                    return false;
                }

                //Парсим 11 на integer
                try {
                    parsedInt = Integer.parseInt(value[10]);
                    isCorrectNumber = true;
                } catch (NumberFormatException e) {
                    isCorrectNumber = false;
                    parsedInt = 0;
                }
                //если не integer или вне диапазона
                if (!isCorrectNumber || !StandardRestrictions.pauseTimeBetweenBreakdownsIsCorrect(parsedInt)) {
                    logger.error("value # 11 *pause between breakdowns* have an error. It value is " + parsedInt + ", but must be in range: 0 - 3600");
                    return false;
                }

                //Парсим 12 на boolean
                String test = value[11];
                // The comparison is exact and case-sensitive, so "TRUE" or " true" fails.
                if (!test.equals("true") && !test.equals("false")) {
                    logger.error("value # 12 *stir during test (bool)* have an error. It value is " + test + ", but must be true or false range");
                    return false;
                }

                try {
                    // Field 13 is the last value, at index 12.
                    parsedInt = Integer.parseInt(value[12]);
                    isCorrectNumber = true;
                } catch (NumberFormatException e) {
                    isCorrectNumber = false;
                    parsedInt = 0;
                }
                //если не integer или вне диапазона
                if (!isCorrectNumber || !StandardRestrictions.standardDeviationFormulaIsCorrect(parsedInt)) {
                    logger.error("value # 13 *standard deviation formula* have an error. It value is " + parsedInt + ", but must be in range: 1 - 3");
                    return false;
                }
            }
        }
        else {
            // Reached when the title fails either character check. No other field is examined and
            // the title is not recorded.
            logger.error("value # 1 *standard title* have an error. number of chars or chars in standardName field is wrong. It value is " + value[0] + ", but must be in 0-255 range and 1-14 NUMBER_OF_CHARS");
            return false;
        }
        // Reached only by a non-"Empty" line that has passed every field check.
        return true;
    }
}
