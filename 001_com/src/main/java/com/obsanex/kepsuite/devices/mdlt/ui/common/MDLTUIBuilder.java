/*
 * Builds the MDLT device's tab set by registering three tabs by resource key and FXML path. It
 * then gives every controller the same device API and interaction object, and forwards the
 * connection bus to that API. Injection happens inside initTabs, so the controllers have no device
 * adapter until it has run.
 */
package com.obsanex.kepsuite.devices.mdlt.ui.common;

import com.obsanex.kepsuite.container.main_api.AbstractDeviceUIBuilder;
import com.obsanex.kepsuite.container.main_api.TabController;
import com.obsanex.kepsuite.devices.mdlt.adapter.MDLTAPIFactory;
import com.obsanex.kepsuite.devices.mdlt.adapter.api.MDLTAPI;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;

import java.util.LinkedHashMap;
import java.util.Map;

public class MDLTUIBuilder extends AbstractDeviceUIBuilder {

    private MDLTAPI deviceAPI = MDLTAPIFactory.getInstance();

    private LocalInteractionObject localInteractionObject = new LocalInteractionObject();

    @Override
    public void initTabs() {
        addTab("deviceCommon.tabName.summary", "/ui/devices/mdlt/summaryDataPane.fxml");
        addTab("MDLT.tab.Measurements", "/ui/devices/mdlt/measurementPane.fxml");
        addTab("deviceCommon.tabName.adjustment", "/ui/devices/mdlt/adjustmentDataPane.fxml");
        injectDependenciesToControllers();
        addDefaultTabListeners();
    }

    @Override
    public void showServiceTabs() {

    }

    @Override
    public void hideServiceTabs() {

    }

    /**
     * Every controller in the map gets the same MDLTAPI and the same LocalInteractionObject
     * instance. A Tg busy flag raised by one tab's controller is therefore seen by all the others.
     */
    private void injectDependenciesToControllers() {
        LinkedHashMap<String, TabController> controllers = getControllers();
        for(Map.Entry<String, TabController> entry: controllers.entrySet()) {
            entry.getValue().setDeviceAdapter(deviceAPI);
            entry.getValue().setLocalInteractionObject(localInteractionObject);
        }
    }

    /**
     * Passes the connection bus to the device API.
     * @param connectionBus Connection bus
     */
    @Override
    public void setConnectionBus(ConnectionBusAPI connectionBus) {
        // Only the API holds the bus; controllers reach the device through the adapter injected
        // above.
        deviceAPI.setBus(connectionBus);
    }
}
