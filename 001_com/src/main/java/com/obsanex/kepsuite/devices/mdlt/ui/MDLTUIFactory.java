/*
 * Connects the device UI to the container. Each getUIInstance call builds a new MDLTUIFacade, and
 * the metadata is taken from MDLTAPIFactory, so the UI and the adapter report the same
 * description.
 */
package com.obsanex.kepsuite.devices.mdlt.ui;

import com.obsanex.kepsuite.container.AdapterMetaData;
import com.obsanex.kepsuite.container.main_api.DeviceUI;
import com.obsanex.kepsuite.container.main_api.DeviceUIFactory;
import com.obsanex.kepsuite.devices.mdlt.adapter.MDLTAPIFactory;
import com.obsanex.kepsuite.devices.mdlt.ui.common.MDLTUIFacade;

public class MDLTUIFactory implements DeviceUIFactory {

    @Override
    public DeviceUI getUIInstance() {
        return new MDLTUIFacade();
    }

    @Override
    public AdapterMetaData getMetaData() {
        return MDLTAPIFactory.getMetaData();
    }
}
