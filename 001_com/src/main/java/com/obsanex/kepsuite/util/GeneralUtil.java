/*
 * Static helpers for byte arrays, range checks, random test data and simple comparisons. Text is
 * encoded to cp1251 and padded with spaces to a fixed length. Arrays are concatenated, and
 * arraysAreEqual and printDate print any differences to standard output. createCheckSum adds
 * unsigned byte values over a slice of an array.
 */
package com.obsanex.kepsuite.util;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class GeneralUtil {
    public static boolean equalsTwoArrays(byte[] arr1, byte[] arr2) {
        if (arr1.length != arr2.length) {
            return false;
        }
        for (int i = 0; i < arr1.length; i++) {
            if (arr1[i] != arr2[i]) {
                return false;
            }
        }
        return true;
    }

    public static void fillArraySpecificChar(byte[] data, byte ch) {
        for (int i = 0; i < data.length; i++) {
            data[i] = ch;
        }
    }

    public static byte[] convertStringToByteArray(String value, int length) {
        final String codding = "cp1251";
        final int START_POSITION_IN_SRC = 0, START_POSITION_IN_DEST = 0;
        final byte SPACE_CHAR = 0x20;
        byte[] data = new byte[length];
        // The buffer is filled with spaces first, so a shorter string is padded on the right. An
        // encoded string longer than length makes arraycopy throw IndexOutOfBoundsException.
        GeneralUtil.fillArraySpecificChar(data, SPACE_CHAR);
        byte[] src;
        try {
            src = value.getBytes(codding);
        } catch (UnsupportedEncodingException ex) {
            src = value.getBytes();
        }
        System.arraycopy(src, START_POSITION_IN_SRC, data, START_POSITION_IN_DEST, src.length);
        return data;
    }

    public static byte[] mergeArrays(byte[]... data) {
        byte[] currentMerge = null;
        byte[] lastMerge = data[0];
        // A single argument is returned as it is, without a copy. An empty argument list has
        // already thrown at data[0].
        if (data.length == 1) return data[0];
        for (int i = 1; i < data.length; i++) {
            // Each pass copies everything merged so far plus the next array, so merging n arrays
            // copies the earlier bytes again on each pass.
            int range = lastMerge.length + data[i].length;
            currentMerge = new byte[range];
            System.arraycopy(lastMerge, 0, currentMerge, 0, lastMerge.length);
            System.arraycopy(data[i], 0, currentMerge, lastMerge.length, data[i].length);
            lastMerge = currentMerge;
        }
        return currentMerge;
    }

    public static boolean validateInt(int min, int max, int value) {
        // Both bounds are inclusive.
        return (value < min || max < value) ? false : true;
    }

    public static boolean validateDouble(double min, double max, double value) {
        return (value < min || max < value) ? false : true;
    }

    public static boolean validateString(String str, int minChar, int maxChar) {
        final String codding = "cp1251";
        byte[] chars = new byte[]{};
        try { chars = str.getBytes(codding); } catch (UnsupportedEncodingException e) { e.printStackTrace(); }
        // Each byte is compared as an unsigned value from 0 to 255. If cp1251 encoding fails,
        // chars stays empty and the method returns true.
        for (byte ch : chars) { if ((ch & 0xFF) < minChar || maxChar < (ch & 0xFF)) return false; }
        return true;
    }

    public static byte[] mergeArraysInList(List<byte[]> arraysList) {
        byte[] bytes = {};
        // Starting from an empty array means an empty list gives an empty array. A single-element
        // list gives a new copy, because two arrays are always merged.
        for (byte[] array : arraysList) { bytes = mergeArrays(bytes, array); }
        return bytes;
    }

    public static int generateRandomInt(int min, int max) {
        max -= min;
        // Both ends are inclusive. For min 5 and max 7: max becomes 2, then 3, Math.random()*3
        // truncates to 0–2, and adding 5 gives 5–7.
        return (int) (Math.random() * ++max) + min;
    }

    public static boolean arraysAreEqual(byte[] expected, byte[] actual) {
        boolean noDifferences = true;
        if (expected.length != actual.length) {
            printArrays(expected, actual, null);
            return false;
        } else {
            LinkedList<Integer> illegalBytes = new LinkedList<Integer>();
            for (int i = 0; i < actual.length; i++) {
                if (expected[i] != actual[i]) {
                    noDifferences = false;
                    // Positions are recorded 1-based for the printed report.
                    illegalBytes.add(i + 1);
                }
            }
            if (!noDifferences) {
                printArrays(expected, actual, illegalBytes);
                return false;
            }
        }
        return true;
    }

    public static void printArrays(byte[] expected, byte[] actual, List<Integer> unEqualsElements) {
        System.out.println("expected: \n" + Arrays.toString(expected));
        System.out.println("actual: \n" + Arrays.toString(actual));
        if (unEqualsElements != null)
            System.out.println("Unequals elements in arrays: \n" + Arrays.toString(unEqualsElements.toArray()));
    }

    public static void printDate(Calendar expected, Calendar actual) {
        System.out.println("Expected / Actual");
        System.out.println("DAY: " + expected.get(Calendar.DAY_OF_MONTH) + " " + actual.get(Calendar.DAY_OF_MONTH));
        System.out.println("MONTH: " + (expected.get(Calendar.MONTH) + 1) + " " + (actual.get(Calendar.MONTH) + 1));
        System.out.println("YEAR: " + expected.get(Calendar.YEAR) + " " + actual.get(Calendar.YEAR));
    }

    public static boolean datesAreEqual(Calendar expected, Calendar actual) {
        // Only the day, month and year are compared; the time of day is ignored.
        return (expected.get(Calendar.DAY_OF_MONTH) == actual.get(Calendar.DAY_OF_MONTH))
                && (expected.get(Calendar.MONTH) == actual.get(Calendar.MONTH))
                && (expected.get(Calendar.YEAR) == actual.get(Calendar.YEAR));
    }

    public static String generateString(int minCh, int maxCh, int length) {
        if (length <= 0) return "";
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) chars[i] = (char) generateRandomInt(minCh, maxCh);
        return String.copyValueOf(chars);
    }

    public static boolean isInteger(String number) {
        try {
            Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    public static boolean isFloat(String number) {
        try {
            Float.parseFloat(number);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    public static int createCheckSum(byte[] bytes, int leftOffset, int rightOffset) {
        int result = 0;
        // Sums the bytes from leftOffset up to, but not including, length - rightOffset. For
        // example, length 6 with left 1 and right 2 sums indices 1 to 3.
        for (int i = leftOffset; i < bytes.length - rightOffset; i++) { result += bytes[i] & 0xFF; }
        return result;
    }
}
