package com.obsanex.kepsuite.util;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import javafx.util.StringConverter;

/**
 * The one date pattern of the program, for DatePickers, SimpleDateFormat and DateTimeFormatter.
 */
public class DateStringConverter {
    private static final String DATE_FORMAT = "dd.MM.yyyy";
    private static final String DATE_AND_TIME_FORMAT = DATE_FORMAT + " HH:mm:ss";

    public static String getDateFormat() {
        return DATE_FORMAT;
    }

    public static String getDateAndTimeFormat() {
        return DATE_AND_TIME_FORMAT;
    }

    /**
     * A DatePicker converter in the program's pattern; text that is empty or not a date gives null instead of an error.
     */
    public static StringConverter<LocalDate> getConverter() {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DATE_FORMAT);
        return new StringConverter<LocalDate>() {
            @Override
            public String toString(LocalDate date) {
                return date == null ? "" : formatter.format(date);
            }

            @Override
            public LocalDate fromString(String text) {
                try {
                    return LocalDate.parse(text, formatter);
                } catch (DateTimeParseException e) {
                    return null;
                }
            }
        };
    }
}
