package com.obsanex.kepsuite.devices.olt.ui.common;

import com.obsanex.kepsuite.container.main_api.AbstractDeviceUIBuilder;
import com.obsanex.kepsuite.container.main_api.TabController;
import com.obsanex.kepsuite.devices.olt.adapter.OLTAPIFactory;
import com.obsanex.kepsuite.devices.olt.adapter.api.OLTAPI;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * OLT UI builder.
 * <p>
 * Used for build user interface for OLT device.
 */
public class OLTUIBuilder extends AbstractDeviceUIBuilder {

    /**
     * If some method wants to add you local enterance information,
     * this objcet may be used for that
     */
    private LocalInteractionObject localInteractionObject;

    /**
     * API of the device this ui represents
     */
    private OLTAPI deviceAPI;

    /**
     * Each builder holds its own interaction object but takes its API from the factory.
     */
    public OLTUIBuilder() {
        this.deviceAPI = OLTAPIFactory.getInstance();
        this.localInteractionObject = new LocalInteractionObject();
    }

    /**
     * This method must create tabs for OLT device.
     */
    @Override
    public void initTabs() {

        addTab("olt.tabName.reports", "/ui/devices/olt/panes/testReportsPane/testReportsPane.fxml");
        addTab("olt.tabName.standardsEditor", "/ui/devices/olt/panes/standardsPane/standardsPane.fxml");
        addTab("deviceCommon.tabName.summary", "/ui/devices/olt/panes/summaryPane/summaryDataPane.fxml");

        addTab("deviceCommon.tabName.service", "/ui/devices/olt/panes/servicePane/serviceDataPane.fxml");

        // Runs after every addTab call so that each added tab's controller receives the
        // dependencies.
        injectDependenciesToControllers();
        addDefaultTabListeners();

        hideServiceTabs();
    }

    /**
     * inject from here usefull dependencies to controller
     */
    private void injectDependenciesToControllers() {

        LinkedHashMap<String, TabController> controllers = getControllers();

        for (Map.Entry<String, TabController> entry : controllers.entrySet()) {
            // All controllers get the same interaction object and API reference, so data one tab
            // stores there is visible to the others.
            entry.getValue().setLocalInteractionObject(localInteractionObject);
            entry.getValue().setDeviceAdapter(deviceAPI);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setConnectionBus(ConnectionBusAPI connectionBus) {
        // Only the API receives the bus; controllers reach the device through the API reference
        // they were given.
        deviceAPI.setBus(connectionBus);
    }
}
