/*
 * Static helpers that translate between device data and Java values. Multi-byte numbers are read
 * and written least significant byte first, so each decode method pairs with its encode method:
 * convertFourBytesToLong with trimLongToFourBytes, convertFourBytesToFloat with
 * convertFloatToFourBytes, and convertTwoBytesToInteger with trimIntegerToTwoBytes. Text is
 * decoded from cp1251 bytes. The class also parses date strings into calendars and splits byte
 * arrays into chunks.
 */
package com.obsanex.kepsuite.util;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;

public class Converters {
    /**
     * byte1 is the least significant byte; for example, 0x01, 0x02, 0x00, 0x00 gives 0x0201 = 513.
     * Masking with 0xFF stops sign extension, so the result is always between 0 and 2^32-1.
     */
    public static long convertFourBytesToLong(byte byte1, byte byte2, byte byte3, byte byte4) {
        return (long) (byte4 & 0xFF) << 24 | (long) (byte3 & 0xFF) << 16
                | (long) (byte2 & 0xFF) << 8 | (long) (byte1 & 0xFF);
    }

    public static byte[] trimLongToFourBytes(long value) {
        byte resp[] = new byte[4];
        resp[0] = (byte) (value & 0xFF);
        resp[1] = (byte) ((value >> 8) & 0xFF);
        resp[2] = (byte) ((value >> 16) & 0xFF);
        resp[3] = (byte) ((value >> 24) & 0xFF);
        return resp;
    }

    /**
     * The bytes are reversed into big-endian order before ByteBuffer reads them, so byte1 holds
     * the lowest 8 bits of the IEEE 754 pattern.
     */
    public static float convertFourBytesToFloat(byte byte1, byte byte2, byte byte3, byte byte4) {
        byte req[] = {byte4, byte3, byte2, byte1};
        return ByteBuffer.wrap(req).order(ByteOrder.BIG_ENDIAN).getFloat();
    }

    public static byte[] convertFloatToFourBytes(float value) {
        byte[] resp = new byte[4];
        ByteBuffer buffer = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN);
        buffer.putFloat(value);
        // The big-endian buffer is copied out in reverse, which gives the same byte order that
        // convertFourBytesToFloat reads.
        resp[0] = buffer.array()[3];
        resp[1] = buffer.array()[2];
        resp[2] = buffer.array()[1];
        resp[3] = buffer.array()[0];
        return resp;
    }

    public static int convertTwoBytesToInteger(byte firstByte, byte secondByte) {
        // firstByte is the low byte; for example, 0x34, 0x12 gives 0x1234 = 4660.
        return (firstByte & 0xFF) | (secondByte & 0xFF) << 8;
    }

    public static String trimSpaceChars(String str) {
        int trimMarker = str.length();
        // Only trailing spaces are removed; a string of spaces only becomes empty.
        while ((trimMarker > 0) && (str.charAt(trimMarker - 1) == ' ')) {
            trimMarker--;
        }
        return str.substring(0, trimMarker);
    }

    public static byte[] trimIntegerToTwoBytes(int value) {
        byte resp[] = new byte[2];
        resp[0] = (byte) (value & 0xFF);
        resp[1] = (byte) ((value >> 8) & 0xFF);
        return resp;
    }

    public static byte[] convertBooleanToTwoBytes(boolean value) {
        byte[] resp;
        if (value) {
            resp = trimIntegerToTwoBytes(0x1);
        } else {
            resp = trimIntegerToTwoBytes(0x0);
        }
        return resp;
    }

    public static boolean convertByteToBoolean(byte b) {
        return b != 0;
    }

    public static String convertSubByteArrayToString(byte[] src, int start, int end) {
        String codding = "cp1251";
        //byte pos:    2 3 4 5 
        //array :      0 1 2 3
        String resp;
        try {
            // end is inclusive, so start 2 and end 5 decode 4 bytes. If cp1251 is unavailable, the
            // platform default charset is used.
            resp = new String(src, start, end - start + 1, codding);
        } catch (UnsupportedEncodingException ex) {
            resp = new String(src, start, end - start + 1);
        }
        return resp;
    }

    public static float round(float number, int scale) {
        int pow = 10;
        // pow is 10^scale for scale 1 and above; the loop does not run for scale 0 or less, so pow
        // stays 10.
        for (int i = 1; i < scale; i++) {
            pow *= 10;
        }
        float tmp = number * pow;
        // A fraction of 0.5 or more moves one step away from zero before the int cast truncates.
        // For example, round(2.346f, 2): tmp is 234.6, the fraction .6 gives 235.6, which
        // truncates to 235, and the result is 2.35.
        return (float) (int) (Math.abs(tmp - (int) tmp) >= 0.5f ? tmp + Math.signum(tmp) : tmp) / pow;
    }

    public static Calendar convertStringToCalendar(String date) {
        final char delimiter = '.';
        //    expected date format: day.month.year hour:minutes:seconds
        date = date.concat(Character.toString(delimiter));
        int delimiterPos = date.indexOf(delimiter);
        int day = Integer.parseInt(date.substring(0, delimiterPos));
        date = date.substring(delimiterPos + 1, date.length());

        delimiterPos = date.indexOf(delimiter);
        int month = Integer.parseInt(date.substring(0, delimiterPos));
        date = date.substring(delimiterPos + 1, date.length());

        delimiterPos = date.indexOf(" ");
        int year = Integer.parseInt(date.substring(0, delimiterPos));
        date = date.substring(delimiterPos + 1, date.length());

        delimiterPos = date.indexOf(":");
        int hour = Integer.parseInt(date.substring(0, delimiterPos));
        date = date.substring(delimiterPos + 1, date.length());

        delimiterPos = date.indexOf(":");
        int minutes = Integer.parseInt(date.substring(0, delimiterPos));
        date = date.substring(delimiterPos + 1, date.length());

        int seconds = Integer.parseInt(date.substring(0, date.length() - 1));

        // The parsed month is 1-based, while GregorianCalendar expects a 0-based month. Any
        // missing delimiter or non-numeric field throws from substring or parseInt.
        return new GregorianCalendar(year, month - 1, day, hour, minutes, seconds);
    }

    /**
     * Method return array with subarrays
     * Warning: works only for subarrays of equal sizes
     */
    public static Object[] divideOneArrayToSeveral(int newSize, byte[] data, int bytesInNewArray) {
        // Chunks start at source offset 3, and 2 bytes are skipped between chunks. With
        // bytesInNewArray 4, the chunks are taken from offsets 3–6, 9–12 and 15–18.
        final int START_POSITION_IN_SRC = 3, START_POSITION_IN_DEST = 0, SHIFT = 2;
        int offset = START_POSITION_IN_SRC;
        Object[] result = new Object[newSize];
        for (int i = 0; i < newSize; i++) {
            byte[] bytes = new byte[bytesInNewArray];
            System.arraycopy(data, offset, bytes, START_POSITION_IN_DEST, bytesInNewArray);
            offset = offset + bytesInNewArray + SHIFT;
            // Each slot stores whatever ModbusHelper.flipEverySecondBytesPairs returns for the
            // chunk, not the copied chunk itself.
            result[i] = ModbusHelper.flipEverySecondBytesPairs(bytes);
        }
        return result;
    }

    /**
     * Method return List with subarrays
     * The last subarray holds the remaining bytes if the data doesn't divide evenly
     */
    public static LinkedList<byte[]> divideOneArrayToSeveral(byte[] data, int bytesInNewArray) {
        LinkedList<byte[]> list = new LinkedList<byte[]>();
        // If the length does not divide evenly, one extra short chunk is added. For example, 10
        // bytes with a chunk size of 4 give chunks of 4, 4 and 2. Empty data gives an empty list,
        // and a chunk size of 0 throws ArithmeticException.
        int size = data.length / bytesInNewArray;
        int remainder = data.length % bytesInNewArray;
        if (remainder > 0) size++;
        int offset = 0;
        for (int i = 1; i <= size; i++) {
            if (i == size && remainder > 0)
                bytesInNewArray = remainder;
            byte[] bytes = new byte[bytesInNewArray];
            System.arraycopy(data, offset, bytes, 0, bytesInNewArray);
            offset += bytesInNewArray;
            list.add(bytes);
        }
        return list;
    }
}
