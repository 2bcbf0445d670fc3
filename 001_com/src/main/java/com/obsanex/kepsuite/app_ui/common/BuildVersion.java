/*
 * Reads the implementation version from the jar manifest and cuts off everything up to the first
 * hyphen to give the application version.
 */
package com.obsanex.kepsuite.app_ui.common;

import org.apache.log4j.Logger;

public class BuildVersion {

    private static final Logger logger = Logger.getLogger(BuildVersion.class.getName());

    public static String getBuildName() {
        return BuildVersion.class.getPackage().getImplementationVersion();
    }

    public static String getBuildVersion() {
        String buildName = getBuildName();
        String version = null;
        try {
            // With no hyphen, indexOf gives -1 and the whole name is kept; e.g. "suite-2.1.0"
            // gives "2.1.0".
            version =  buildName.substring(buildName.indexOf("-") + 1);
        } catch (Exception e) {
            logger.error("Error while getting application version, cause is " + e.getMessage());
        }
        return version;
    }

}
