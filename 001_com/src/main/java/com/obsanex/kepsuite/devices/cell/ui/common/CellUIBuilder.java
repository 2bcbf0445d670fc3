/*
 * Builds the cell device UI. It registers four tabs from FXML, hands every tab controller the same
 * CellAPI obtained in the constructor, and later passes the connection bus to that shared adapter,
 * so all tabs talk through one bus.
 */
package com.obsanex.kepsuite.devices.cell.ui.common;

import com.obsanex.kepsuite.container.main_api.AbstractDeviceUIBuilder;
import com.obsanex.kepsuite.container.main_api.TabController;
import com.obsanex.kepsuite.devices.cell.adapter.CellAPIFactory;
import com.obsanex.kepsuite.devices.cell.adapter.api.CellAPI;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;

import java.util.LinkedHashMap;
import java.util.Map;

public class CellUIBuilder extends AbstractDeviceUIBuilder {
    private CellAPI deviceAPI;

    public CellUIBuilder() {
        deviceAPI = CellAPIFactory.getInstance();
    }

    @Override
    public void initTabs() {
        addTab("deviceCommon.tabName.summary", "/ui/devices/cell/summaryPane/summaryDataPane.fxml");
        addTab("cell.adjustment.name", "/ui/devices/cell/adjustmentPane/adjustmentDataPane.fxml");
        addTab("cell.calibration.name", "/ui/devices/cell/calibrationPane/calibrationPane.fxml");
        addTab("deviceCommon.tabName.service", "/ui/devices/cell/servicePane/serviceDataPane.fxml");

        // Each controller that getControllers returns at this point receives the same deviceAPI
        // object, so a later setConnectionBus reaches them all.
        injectDependenciesToControllers();
        addDefaultTabListeners();
        hideServiceTabs();
    }

    private void injectDependenciesToControllers() {
        LinkedHashMap<String, TabController> controllers = getControllers();
        for(Map.Entry<String, TabController> entry : controllers.entrySet()) {
            entry.getValue().setDeviceAdapter(deviceAPI);
        }
    }

    @Override
    public void setConnectionBus(ConnectionBusAPI connectionBus) {
        deviceAPI.setBus(connectionBus);
    }
}
