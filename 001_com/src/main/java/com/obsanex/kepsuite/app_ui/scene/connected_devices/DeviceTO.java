/*
 * Row item of the connected-devices table. It pairs a device with its series icon and a close
 * button; in the model, the button is set when the device is missing from a scan and cleared when
 * it is found again.
 */
package com.obsanex.kepsuite.app_ui.scene.connected_devices;

import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;

import javafx.scene.control.Button;
import javafx.scene.image.ImageView;

public class DeviceTO {

    private RegularMeasuringDeviceTO device;
    private ImageView seriesView;
    private Button close;

    public RegularMeasuringDeviceTO getDevice() {
        return device;
    }

    public void setDevice(RegularMeasuringDeviceTO device) {
        this.device = device;
    }

    public ImageView getSeriesView() {
        return seriesView;
    }

    public void setSeriesView(ImageView seriesView) {
        this.seriesView = seriesView;
    }

    public Button getClose() {
        return close;
    }

    public void setClose(Button close) {
        this.close = close;
    }
}
