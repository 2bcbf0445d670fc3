/*
 * Wraps a device UI builder: the stored session key, firmware version and service-data listener
 * are handed to a fresh builder from getUiBuilder on each getContentWithTabs call, and the other
 * methods delegate to the latest builder. getContentWithTabs must therefore run before any
 * delegating method, including setSerialPort, which passes the port straight on and does not store
 * it.
 */
package com.obsanex.kepsuite.container.main_api;

import com.obsanex.kepsuite.app_ui.common.observers.ServiceDataChangeListener;
import com.obsanex.kepsuite.app_ui.elements.DeviceServiceInformationTO;
import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;

import javafx.scene.layout.Pane;

import kep.jssc.SerialPort;

/**
 * Этот класс является обёрткой вокруг строителя интерфейса устройства. При каждом запросе содержимого
 * создаётся новый строитель через <code>getUiBuilder()</code>, которому передаются сохранённые данные.
 */
public abstract class AbstractDeviceUIFacade implements DeviceUI {
    private String sessionKey;
    /**
     * Null until getContentWithTabs runs; each such call replaces it with a new builder.
     */
    private DeviceUI deviceUI;
    private ServiceDataChangeListener serviceDataChangeListener;
    private String availableFirmwareVersion;

    public abstract DeviceUI getUiBuilder();

    @Override
    public void setSerialPort(SerialPort serialPort) {
        // Not stored, so a builder created by a later getContentWithTabs call does not receive
        // this port.
        this.deviceUI.setSerialPort(serialPort);
    }

    @Override
    public void setAvailableFirmwareVersion(String firmwareVersion) {
        this.availableFirmwareVersion = firmwareVersion;
    }

    @Override
    public void initTabs() {
        this.deviceUI.initTabs();
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    @Override
    public void setRegularMeasuringDeviceTO(RegularMeasuringDeviceTO device) {
    }

    @Override
    public void setServiceDataChangeListener(ServiceDataChangeListener listener) {
        this.serviceDataChangeListener = listener;
    }

    public DeviceServiceInformationTO getMainDeviceInformation(ConnectionBusAPI bus) {
        return null;
    }

    @Override
    public void showServiceTabs() {
        deviceUI.showServiceTabs();
    }

    @Override
    public void hideServiceTabs() {

    }

    /**
     * Shows the builder's root pane before activating its tabs; deactivate hides it before
     * deactivating.
     */
    public void activate() {
        this.deviceUI.getContentWithTabs().setVisible(true);
        this.deviceUI.activate();
    }

    public void deactivate() {
        this.deviceUI.getContentWithTabs().setVisible(false);
        this.deviceUI.deactivate();
    }

    public void destroy() {
        this.deviceUI.destroy();
    }

    public void setConnectionBus(ConnectionBusAPI connectionBus) {
        this.deviceUI.setConnectionBus(connectionBus);
    }

    public Pane getContentWithTabs() {
        // Values set before this call reach the new builder; values set afterwards are only stored
        // and reach the next builder created.
        this.deviceUI = this.getUiBuilder();
        this.deviceUI.setSessionKey(this.sessionKey);
        this.deviceUI.setAvailableFirmwareVersion(this.availableFirmwareVersion);
        this.deviceUI.setServiceDataChangeListener(serviceDataChangeListener);
        return this.deviceUI.getContentWithTabs();
    }

    public void changeLocale() {
        this.deviceUI.changeLocale();
    }
}
