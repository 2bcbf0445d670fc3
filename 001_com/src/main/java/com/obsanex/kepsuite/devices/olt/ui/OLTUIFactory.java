/*
 * Exposes the OLT device to the container. Each call hands out a new OLTUIFacade as the device UI
 * or a new OLTChangeFirmwareBuilder for firmware changes. Metadata and the built-in firmware
 * version come from static lookups on OLTAPIFactory and OLTChangeFirmwareBuilder.
 */
package com.obsanex.kepsuite.devices.olt.ui;

import com.obsanex.kepsuite.container.AdapterMetaData;
import com.obsanex.kepsuite.container.change_firmware_api.ChangeFirmwareUI;
import com.obsanex.kepsuite.container.change_firmware_api.ChangeFirmwareUIFactory;
import com.obsanex.kepsuite.container.main_api.DeviceUI;
import com.obsanex.kepsuite.container.main_api.DeviceUIFactory;
import com.obsanex.kepsuite.devices.olt.adapter.OLTAPIFactory;
import com.obsanex.kepsuite.devices.olt.ui.change_firmware.OLTChangeFirmwareBuilder;
import com.obsanex.kepsuite.devices.olt.ui.common.OLTUIFacade;

/**
 * Factory of OLT
 */
public class OLTUIFactory implements DeviceUIFactory, ChangeFirmwareUIFactory {

	/**
	 * Get UI instance of Olt.
	 */
	@Override
	public DeviceUI getUIInstance() {
		// Each call constructs a new facade rather than reusing one.
		return new OLTUIFacade();
	}
	
	@Override
	public AdapterMetaData getMetaData() {
		return OLTAPIFactory.getMetaData();
	}

	@Override
	public ChangeFirmwareUI getChangeFirmwareUIInstance() {
		// As with the device UI, each call builds a new firmware-change builder.
		return new OLTChangeFirmwareBuilder();
	}

	@Override
	public String getBuiltInFirmwareVersion() {
		// The version comes from FirmwareFlashManager by way of the builder's static helper.
		return OLTChangeFirmwareBuilder.getBuiltInFirmwareVersion();
	}
}
