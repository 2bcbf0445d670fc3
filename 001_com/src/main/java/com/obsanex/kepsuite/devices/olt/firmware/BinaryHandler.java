/*
 * Reads a firmware stream byte by byte into a list of 256-byte chunks and closes the stream after
 * the last byte; the last chunk is cut to the number of bytes actually read. trimArray does that
 * cut by copying into a shorter array.
 */
package com.obsanex.kepsuite.devices.olt.firmware;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class BinaryHandler {

    private static final Logger logger = Logger.getLogger(BinaryHandler.class.getName());

    /**
     * Parse bin file to byte array
     * @param is  Input stream with firmware.
     * @return Array of byte, that contains data from firmware.
     */
    public static List<byte[]> parseFileToBytes(InputStream is){
        final int ENTRY_LENGTH_MAX = 256;
        final int FILE_END =  -1;
        final int ARRAY_START = 0;

        LinkedList<byte[]> BytesEntries = new LinkedList<>();
        try {
            byte[] BytesEntry = new byte[ENTRY_LENGTH_MAX];
            int readInt, countInArr = ARRAY_START;

            // getting firmware
            while ((readInt = is.read()) != FILE_END) {
                // A chunk is stored only when another byte arrives, so a full final chunk is still
                // pending at the end. For example, 600 bytes give 256, 256 and 88 bytes, and an
                // empty stream gives one zero-length array.
                if (countInArr == ENTRY_LENGTH_MAX) {
                    BytesEntries.add(BytesEntry);
                    BytesEntry = new byte[ENTRY_LENGTH_MAX];
                    countInArr = ARRAY_START;
                }
                BytesEntry[countInArr] = (byte) readInt;
                countInArr ++;
            }
            BytesEntry = trimArray(BytesEntry, countInArr);
            BytesEntries.add(BytesEntry);
            is.close();
        } catch (IOException ex) {
            logger.error("Error while parsing the firmware file to bytes. " + ex);
            // A read or close failure returns null, not a partial list.
            return null;
        }
        return BytesEntries;
    }

    public static byte[] trimArray(byte[] data, int newRange){
        // When no cut is needed, the same array is returned and nothing is copied.
        if (newRange == data.length) return data;
        byte[] newArray = new byte[newRange];
        System.arraycopy(data, 0, newArray, 0, newRange);
        return newArray;
    }
}
