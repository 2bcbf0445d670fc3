/*
 * Tells DBFileOnDisk.getDbPath whether to add the ".script" extension.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.services;

public enum DBPath {
    with_script, without_script
}
