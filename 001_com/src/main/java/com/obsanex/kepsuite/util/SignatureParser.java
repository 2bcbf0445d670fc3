package com.obsanex.kepsuite.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignatureParser
{
    /**
     * Groups are numbered by their opening parentheses: kepID 1, deviceID 2, firmwareID 3, and the
     * three digit groups 4 to 6. parseSignature depends on this numbering.
     */
    private static final String kepDeviseSignatureRegexExpression = "(?<kepID>KEP)_(?<deviceID>.+)_(?<firmwareID>v{1}(\\d)+\\.(\\d)+\\.(\\d)+)";
    /**
     * deviceID is greedy, so for "KEP_8xDO__v1.0.5" it captures "8xDO_", and only the last "_v"
     * starts firmwareID.
     */
    private static Pattern pattern = Pattern.compile(kepDeviseSignatureRegexExpression);

    /**
     * signature looks like: "KEP_8xDO__v1.0.5"
     * where KEP - fixed prefix;
     *  8xDO - the device ID;
     *  __ - field reserved for serial numbers;
     *  v1.0.5 - firmware version of the device.
     *  */
    public static boolean isDeviceSignatureValid(String deviceSignature)
    {
        // (?<objectName>regular expression for groups) - это группы, к которым
        // можно обращаться по имени, вызвав для этого matcher.group(имя группы);
        Pattern pattern = Pattern.compile(kepDeviseSignatureRegexExpression);
        // The whole string has to match; any extra text makes it invalid.
        Matcher matcher = pattern.matcher(deviceSignature);
        return  matcher.matches();
    }

    public static String getKepID(String deviceSignature)
    {
        return parseSignature(deviceSignature, 1);
    }

    public static String getDeviceID(String deviceSignature)
    {
        return parseSignature(deviceSignature, 2);
    }

    public static String getFirmwareID(String deviceSignature)
    {
        return parseSignature(deviceSignature, 3);
    }

    /**
     * This uses find, so a signature inside a longer string still yields groups even though
     * isDeviceSignatureValid would reject it. Returns null when nothing matches.
     */
    private static String parseSignature(String deviceSignature, int groupNumber)
    {
        Matcher matcher = pattern.matcher(deviceSignature);
        if(matcher.find())
        {
            return matcher.group(groupNumber);
        }

        return null;
    }
}
