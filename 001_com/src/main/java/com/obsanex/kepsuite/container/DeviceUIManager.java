/*
 * Keeps one view per measuring device, creating it on first use and placing its content on a
 * shared right-hand pane, where views are shown or hidden rather than rebuilt. Only one view
 * counts as active at a time: lastActiveUI names it, and rightPaneIsBusy says whether it is
 * currently shown. Activation is coordinated with MenuUIManager: showing a device view hides the
 * current menu view, and hiding a device view brings the last menu view back. setRightPane must be
 * called before any view is created, because initUI adds content to that pane.
 */
package com.obsanex.kepsuite.container;

import com.obsanex.kepsuite.app_ui.app_settings.SessionSettings;
import com.obsanex.kepsuite.app_ui.common.observers.RenewServiceDataObservers;
import com.obsanex.kepsuite.app_ui.common.observers.ServiceDataChangeListener;
import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.app_ui.unknown_device_summary_tab.UnknownDeviceSummaryTabFactory;
import com.obsanex.kepsuite.container.main_api.DeviceUI;
import com.obsanex.kepsuite.devices.UIFactory;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;
import com.obsanex.kepsuite.low_level.connection_pool.ConnectionPoolManager;
import com.obsanex.kepsuite.low_level.device_scanner.BusProtocol;

import java.util.HashMap;
import java.util.Map;

import javafx.scene.layout.Pane;

import org.apache.log4j.Logger;

public class DeviceUIManager {

    private static final Logger logger = Logger.getLogger(DeviceUIManager.class.getName());

    /**
     * One listener instance is handed to every device view created here.
     */
    private static ServiceDataChangeListener executor = new RenewServiceDataObservers();
    private static Pane rightPane;
    private static DeviceUI lastActiveUI;
    private static boolean rightPaneIsBusy;


    /**
     * Keyed by the device object itself, so lookups depend on how that type defines equals and
     * hashCode.
     */
    private static HashMap<RegularMeasuringDeviceTO, DeviceUI> uiContainer = new HashMap<>();

    public static void setRightPane(Pane rightPane) {
        DeviceUIManager.rightPane = rightPane;
    }


    public static void activateUI(RegularMeasuringDeviceTO device) {
        checkInContainer(device);
        // Asking again for the view that is already shown does nothing, so the menu view is not
        // hidden and the view is not re-activated.
        if (lastActiveUI == uiContainer.get(device) && rightPaneIsBusy) {
            return;
        }
        MenuUIManager.deactivateCurrentUI();

        if (!SessionSettings.isServicePanesIsHidden()){
            uiContainer.get(device).showServiceTabs();
        }

        lastActiveUI = uiContainer.get(device);
        lastActiveUI.activate();
        rightPaneIsBusy = true;
    }


    /**
     * Reshows the remembered device view; MenuUIManager calls this when its own view is toggled
     * off.
     */
    public static void activateLastActiveUI() {
        if (lastActiveUI != null) {
            lastActiveUI.activate();
            rightPaneIsBusy = true;
        }
    }

    public static void deactivateCurrentUI() {
        if (lastActiveUI != null) {
            lastActiveUI.deactivate();
            rightPaneIsBusy = false;
        }
    }

    /**
     * @param device device for deactivating
     */
    public static void deactivateUI(RegularMeasuringDeviceTO device) {
        if (!uiContainer.containsKey(device)) {
            return;
        }
        uiContainer.get(device).deactivate();
        // Hands the pane back to whichever menu view was last active, if there is one.
        MenuUIManager.activateLastActiveUI();
        rightPaneIsBusy = false;
    }



    public static void deleteUI(RegularMeasuringDeviceTO device) {
        if (!uiContainer.containsKey(device)) {
            return;
        }
        // The remembered view is cleared first, so activateLastActiveUI can never reactivate a
        // destroyed view.
        if (uiContainer.get(device) == lastActiveUI) {
            lastActiveUI = null;
        }
        // Teardown order is deactivate, destroy, hide and detach the content, then drop the map
        // entry, so the node leaves the shared pane together with the view.
        uiContainer.get(device).deactivate();//for self set non-active
        uiContainer.get(device).destroy();
        uiContainer.get(device).getContentWithTabs().setVisible(false);
        rightPane.getChildren().remove(uiContainer.get(device).getContentWithTabs());
        uiContainer.remove(device);
    }

    public static void checkInContainer(RegularMeasuringDeviceTO device) {
        if (!uiContainer.containsKey(device)) {
            initUI(device);
        }
    }

    public static void showServiceTab() {
        for (DeviceUI ui : uiContainer.values()) {
            ui.showServiceTabs();
        }
    }

    public static void updateUI(String deviceSessionKey, String firmwareVersion) {
        for (RegularMeasuringDeviceTO device : uiContainer.keySet()) {
            if (!device.getSessionKey().equals(deviceSessionKey)) {
                continue;
            }
            // The view is rebuilt from scratch so that the factory can pick the UI for the new
            // firmware version. activateUI then finds the view already in the map.
            deleteUI(device);
            device.setVersionFW(firmwareVersion);
            device.setVersionFWIsSupported(true);//assuming for this reinitialization equals true
            initUI(device);
            activateUI(device);
            // Required here: deleteUI removed an entry from the map being iterated, so advancing
            // the iterator would throw ConcurrentModificationException.
            break;
        }
    }

    private static void initUI(RegularMeasuringDeviceTO device) {
        DeviceUI ui;
        // A view for the exact series and firmware is used only when both are flagged as
        // supported. Otherwise the generic unknown-device summary is built; for example, a
        // supported series with unsupported firmware still gets the summary.
        if (device.isSeriesIsSupported() && device.isVersionFWIsSupported()) {
            ui = UIFactory.getMainUi(device.getSeries(), device.getVersionFW());
        } else {
            ui = UnknownDeviceSummaryTabFactory.getUI(device);
        }
        // If no view is found, nothing is stored or added to the pane, so a later checkInContainer
        // call tries to create it again.
        if (ui == null) {
            logger.error("UI for model: " + device.getModel() + " with firmware: " + device.getVersionFW()
                    + " wasn't found.");
            return;
        }

        ui.setRegularMeasuringDeviceTO(device);
        ui.setSessionKey(device.getSessionKey());
        ui.setServiceDataChangeListener(executor);
        ui.setAvailableFirmwareVersion(UIFactory.getAvailableFirmware(device.getSeries()));

        uiContainer.put(device, ui);
        rightPane.getChildren().add(ui.getContentWithTabs());


        // Mock devices get no bus or port. Real ones get a pooled Modbus RTU connection for the
        // device's port, addressed by the device's bus address.
        if (!device.isMock()) {
            device.getSerialPortParams();

            ConnectionBusAPI bus = ConnectionPoolManager.getRealConnection(device.getPort(), BusProtocol.ModbusRTU, device.getSerialPortParams());
            bus.setId(device.getBusAddress());
            ui.setConnectionBus(bus);
            ui.setSerialPort(ConnectionPoolManager.getSerialPortByPort(device.getPort()));
        }
        // Tabs are built last, after the device, session key, listener, available firmware and
        // connection have all been set.
        ui.initTabs();
    }

    /**
     * This is a linear scan over views that exist here; it returns null when none matches the
     * session key.
     */
    public static RegularMeasuringDeviceTO getMeasuringDeviceBySessionKey(String sessionKey) {
        for (RegularMeasuringDeviceTO device : uiContainer.keySet()) {
            if (device.getSessionKey().equals(sessionKey)) {
                return device;
            }
        }
        return null;
    }

    public static void changeLocale() {
        for (Map.Entry<RegularMeasuringDeviceTO, DeviceUI> entry : uiContainer.entrySet()) {
            entry.getValue().changeLocale();
        }
    }

}
