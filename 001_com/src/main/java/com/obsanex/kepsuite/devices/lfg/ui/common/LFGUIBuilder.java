/*
 * Builds the LFG device tabs and wires them to one shared device adapter. initTabs registers the
 * summary and service panes from their FXML, hands the adapter to every controller and attaches
 * the default listeners, and setConnectionBus later points that same adapter at the bus.
 */
package com.obsanex.kepsuite.devices.lfg.ui.common;

import com.obsanex.kepsuite.container.main_api.AbstractDeviceUIBuilder;
import com.obsanex.kepsuite.container.main_api.TabController;
import com.obsanex.kepsuite.devices.lfg.adapter.LFGAPIFactory;
import com.obsanex.kepsuite.devices.lfg.adapter.api.LFGAPI;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;

import java.util.LinkedHashMap;
import java.util.Map;

public class LFGUIBuilder extends AbstractDeviceUIBuilder {

    private LFGAPI deviceAPI = LFGAPIFactory.getInstance();

    @Override
    public void initTabs() {
        addTab("deviceCommon.tabName.summary", "/ui/devices/lfg/summaryPane/summaryDataPane.fxml");
        addTab("deviceCommon.tabName.service", "/ui/devices/lfg/servicePane/serviceDataPane.fxml");

        // Must follow the addTab calls, since it only reaches controllers that have already been
        // added.
        injectDependenciesToControllers();
        addDefaultTabListeners();
        hideServiceTabs();
    }

    private void injectDependenciesToControllers() {
        LinkedHashMap<String, TabController> controllers = getControllers();
        for (Map.Entry<String, TabController> entry : controllers.entrySet()) {
            entry.getValue().setDeviceAdapter(deviceAPI);
        }
    }

    @Override
    public void setConnectionBus(ConnectionBusAPI connectionBus) {
        deviceAPI.setBus(connectionBus);
    }
}
