/*
 * Entry point for each adapter, giving its firmware-change UI, its metadata and its built-in
 * firmware version.
 */
package com.obsanex.kepsuite.container.change_firmware_api;

import com.obsanex.kepsuite.container.AdapterMetaData;

public interface ChangeFirmwareUIFactory {

    public ChangeFirmwareUI getChangeFirmwareUIInstance();

    public AdapterMetaData getMetaData();

    public String getBuiltInFirmwareVersion();

}
