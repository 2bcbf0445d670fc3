/*
 * Lets the container obtain the LFG user interface: each getUIInstance call returns a new facade,
 * and the metadata comes from the adapter factory so the UI and the adapter describe the same
 * device.
 */
package com.obsanex.kepsuite.devices.lfg.ui;

import com.obsanex.kepsuite.container.AdapterMetaData;
import com.obsanex.kepsuite.container.main_api.DeviceUI;
import com.obsanex.kepsuite.container.main_api.DeviceUIFactory;
import com.obsanex.kepsuite.devices.lfg.adapter.LFGAPIFactory;
import com.obsanex.kepsuite.devices.lfg.ui.common.LFGUIFacade;

public class LFGUIFactory implements DeviceUIFactory{

    @Override
    public DeviceUI getUIInstance() {
        return new LFGUIFacade();
    }

    @Override
    public AdapterMetaData getMetaData() {
        return LFGAPIFactory.getMetaData();
    }
}
