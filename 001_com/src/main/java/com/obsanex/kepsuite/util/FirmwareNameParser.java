/*
 * Parses firmware version strings made of a leading character followed by three dot-separated
 * numbers. Two versions are compatible when the text of their first two numbers matches. They are
 * ordered by comparing all three numbers, most significant first.
 */
package com.obsanex.kepsuite.util;

import org.apache.log4j.Logger;

public class FirmwareNameParser {
    private final static Logger logger = Logger.getLogger(FirmwareNameParser.class.getName());

    public static boolean firmwaresAreCompatible(String f1, String f2) {
        return getFirstAndSecondNumbersFromFirmwareVersion(f1).equals(
                getFirstAndSecondNumbersFromFirmwareVersion(f2));
    }

    public static String getFirstAndSecondNumbersFromFirmwareVersion(String firmware) {
        // Skips the first character and drops the last dot and everything after it, so "v1.2.3"
        // gives "1.2". No dot makes substring throw.
        return firmware.substring(1, firmware.lastIndexOf("."));
    }

    public static int compareFirmwares(String f1, String f2) {
        int fv1[] = {}, fv2[] = {};
        try {
            fv1 = convertFirmwareVersionToIntegerArray(f1);
            fv2 = convertFirmwareVersionToIntegerArray(f2);
        }
        catch (Exception e){
            // If either version fails to parse, the two are reported as equal.
            return 0;
        }
        for(int i = 0; i < 3;i++ ){
            if (fv1[i] == fv2[i]) continue;
            if (fv1[i] > fv2[i]) return 1; else return -1;
        }
        return 0;
    }

    public static int[] convertFirmwareVersionToIntegerArray(String firmware) {
        int[] arr = new int[3];
        try {
            arr[0] = Integer.parseInt(firmware.substring(1, firmware.indexOf(".")));
            // With only one dot, indexOf and lastIndexOf match, the middle text is empty, and
            // parsing fails. Any failure is logged and rethrown as a bare RuntimeException.
            arr[1] = Integer.parseInt(firmware.substring(firmware.indexOf(".") + 1, firmware.lastIndexOf(".")));
            arr[2] = Integer.parseInt(firmware.substring(firmware.lastIndexOf(".") + 1));
        } catch (Exception e) {
            logger.error("Error in the name of firmware file: " + firmware);
            throw new RuntimeException();
        }
        return arr;
    }
}
