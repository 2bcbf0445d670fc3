/*
 * Builds the database path for the current device from its serial number and checks whether that
 * database's ".script" file exists on disk.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.services;

import com.obsanex.kepsuite.app_ui.app_settings.AppPaths;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.controllers.LeftSide;

import java.io.File;

public class DBFileOnDisk {
    private LeftSide controller;

    public DBFileOnDisk(LeftSide controller) {
        this.controller = controller;
    }

    /**
     * Only the with_script path is checked.
     */
    public boolean exist() {
        return getFile().exists();
    }

    /**
     * The serial is read on every call. For serial 123, with_script gives
     * PATH_TO_HOME_DIR/dataBases/123/123.script, and without_script gives the same path without
     * the extension.
     */
    public String getDbPath(DBPath dbPath) {
        String serialNumberOfDevice = controller.getOlt().getSerialNumber();
        String dbFolder = AppPaths.PATH_TO_HOME_DIR + File.separator +
                "dataBases" + File.separator + serialNumberOfDevice;

        switch (dbPath) {
            case with_script:
                return dbFolder + File.separator+serialNumberOfDevice + ".script";
            case without_script:
                return dbFolder + File.separator+serialNumberOfDevice;
            default:
                return null;
        }
    }

    File getFile() {
        return new File(getDbPath(DBPath.with_script));
    }
}
