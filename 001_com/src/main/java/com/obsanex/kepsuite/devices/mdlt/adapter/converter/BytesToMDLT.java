/*
 * Fills a caller-supplied MDLT from a device identity block. It reads a model text and a full-name
 * text, both stripped of padding spaces by trimSpaceChars, then two two-byte integers that are
 * stored as decimal strings for the firmware version and the serial number.
 */
package com.obsanex.kepsuite.devices.mdlt.adapter.converter;

import com.obsanex.kepsuite.devices.mdlt.adapter.entity.MDLT;
import com.obsanex.kepsuite.util.Converters;

public class BytesToMDLT {
    public static void convert(byte [] data, MDLT mdlt) {
        String model = Converters.convertSubByteArrayToString(
                data,
                0,
                7
        );
        mdlt.setModel(Converters.trimSpaceChars(model));

        String fullName = Converters.convertSubByteArrayToString(
                data,
                8,
                45
        );
        mdlt.setFullName(Converters.trimSpaceChars(fullName));

        // Indices 46–49 are read directly, so data must hold at least 50 bytes or an
        // ArrayIndexOutOfBoundsException is thrown.
        int versionFW = Converters.convertTwoBytesToInteger(
                data[46],
                data[47]
        );
        mdlt.setVersionFW(Integer.toString(versionFW));

        int serialNumber = Converters.convertTwoBytesToInteger(
                data[48],
                data[49]
        );
        mdlt.setSerialNumber(Integer.toString(serialNumber));
    }
}
