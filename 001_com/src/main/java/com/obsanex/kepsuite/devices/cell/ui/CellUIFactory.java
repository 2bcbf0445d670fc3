/*
 * Plugs the cell device into the container's UI: each getUIInstance call builds a new
 * CellUIFacade, and getMetaData returns CellAPIFactory's metadata directly, so the UI and the
 * adapter report the same description.
 */
package com.obsanex.kepsuite.devices.cell.ui;

import com.obsanex.kepsuite.container.AdapterMetaData;
import com.obsanex.kepsuite.container.main_api.DeviceUI;
import com.obsanex.kepsuite.container.main_api.DeviceUIFactory;
import com.obsanex.kepsuite.devices.cell.adapter.CellAPIFactory;
import com.obsanex.kepsuite.devices.cell.ui.common.CellUIFacade;

public class CellUIFactory implements DeviceUIFactory {

    @Override
    public DeviceUI getUIInstance() {
        return new CellUIFacade();
    }

    @Override
    public AdapterMetaData getMetaData() {
        return CellAPIFactory.getMetaData();
    }

}
