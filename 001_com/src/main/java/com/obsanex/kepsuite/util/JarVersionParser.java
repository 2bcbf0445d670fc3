/*
 * Decides whether a server version is newer than a local one by comparing two numbers taken from
 * each dotted string. If either string cannot be parsed, the answer is true.
 */
package com.obsanex.kepsuite.util;

import org.apache.log4j.Logger;

public class JarVersionParser
{
    private static final Logger logger = Logger.getLogger(JarVersionParser.class.getName());

    public static boolean serverVersionIsNewerThenLocal(String serverVersion, String localVersion)
    {
        int[] sv = convertVersionToIntegerArray(serverVersion);
        int[] lv = convertVersionToIntegerArray(localVersion);

        // A version that cannot be parsed on either side counts as newer, so callers get true
        // instead of an error.
        if (lv == null || sv == null)
        {
            return true;
        }

        // Only two positions are compared, major first. Server "2.0.1" against local "1.9.9" gives
        // [2, 1] against [1, 9], and position 0 already decides true.
        for (int i = 0; i < 2; i++)
        {
            if (sv[i] == lv[i])
            {
                continue;
            }

            if (sv[i] > lv[i])
            {
                return true;
            }

            return false;
        }
        return false; // means that versions are equal
    }

    public static int[] convertVersionToIntegerArray(String version)
    {
        int[] arr = new int[2];
        try
        {
            // Takes the text before the first dot and after the last dot, so "1.4.7" becomes [1,
            // 7] and the middle is ignored. A null, dotless or non-numeric string throws, and the
            // catch turns that into null.
            arr[0] = Integer.parseInt(version.substring(0, version.indexOf(".")));
            arr[1] = Integer.parseInt(version.substring(version.lastIndexOf(".") + 1));
        }
        catch(Exception e)
        {
            logger.error("Error in the version: " + version + ", " + e.getMessage());
            return null;
        }
        return arr;
    }
}
