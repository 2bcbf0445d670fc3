/*
 * Checks date strings against a fixed range of years, January 1 of MIN_YEAR through January 1 of
 * MAX_YEAR. Every method parses with the pattern from DateStringConverter.getDateFormat().
 */
package com.obsanex.kepsuite.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DS1307DateValidation {
    private static int MONTH = 1;//January
    private static int DAY = 1;
    private static int MIN_YEAR = 2000;
    private static int MAX_YEAR = 2098;
    private static Calendar minDate = new GregorianCalendar(MIN_YEAR, MONTH - 1, DAY);
    private static Calendar maxDate = new GregorianCalendar(MAX_YEAR, MONTH - 1, DAY);

    public static boolean beforeMinDate(String dateInString) {
        DateFormat format = new SimpleDateFormat(DateStringConverter.getDateFormat());
        Date date = null;
        try {
            date = format.parse(dateInString);
            // The parser is lenient here. A string that cannot be parsed falls through and counts
            // as out of range, so both bound checks return true for it.
            return date.before(minDate.getTime());
        } catch (ParseException e) {}
        return true;
    }

    public static boolean afterMaxDate(String dateInString) {
        DateFormat format = new SimpleDateFormat(DateStringConverter.getDateFormat());
        Date date = null;
        try {
            date = format.parse(dateInString);
            return date.after(maxDate.getTime());
        } catch (ParseException e) {}
        return true;
    }

    public static boolean dateIsValid(String dateInString) {
        try {
            DateFormat format = new SimpleDateFormat(DateStringConverter.getDateFormat());
            // Strict parsing rejects out-of-range fields. The regex then also requires the whole
            // string to be exactly three dot-separated digit groups.
            format.setLenient(false);
            format.parse(dateInString);
            String regex = "(\\d+\\.\\d+\\.\\d+)";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(dateInString);
            return matcher.matches();
        } catch (ParseException e) {
            return false;
        }
    }
}
