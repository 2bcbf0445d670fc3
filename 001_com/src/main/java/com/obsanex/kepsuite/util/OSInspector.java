/*
 * Checks once, as the class loads, whether the OS name starts with "Win" or "Linux". It logs the
 * OS, architecture, result and build name, and returns that same result on every later call.
 */
package com.obsanex.kepsuite.util;

import com.obsanex.kepsuite.app_ui.common.BuildVersion;

import org.apache.log4j.Logger;

public class OSInspector
{
    private static final Logger logger = Logger.getLogger(OSInspector.class.getName());
    private static boolean osSupported = false;

    static
    {
        String osName = System.getProperty("os.name");
        String architecture = System.getProperty("os.arch");

        if(osName.startsWith("Win") || osName.startsWith("Linux"))
        {
            osSupported = true;
        }

        logger.info("OS: " + osName + ", architecture: " + architecture + ". OS is supported: " + osSupported + ".");
        logger.info("KepSuite version: " + BuildVersion.getBuildName() + ".");
    }

    public static boolean isOsSupported()
    {
        return osSupported;
    }
}
