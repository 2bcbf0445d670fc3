/*
 * Fills scanned devices with the model, nickname and serial number needed to display them. Adapter
 * metadata loaded in the constructor lists supported series, firmware and serial settings. A
 * device whose series and firmware match gets those settings and is queried through the matching
 * DeviceUI. Devices contained in the list from the previous call are skipped. Every other device
 * lacking a supported series, supported firmware or a model is marked unknown, and every processed
 * device gets a left-pane name.
 */
package com.obsanex.kepsuite.low_level.device_scanner;

import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.app_ui.elements.DeviceServiceInformationTO;
import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.container.AdapterMetaData;
import com.obsanex.kepsuite.container.main_api.DeviceUI;
import com.obsanex.kepsuite.devices.UIFactory;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;
import com.obsanex.kepsuite.low_level.connection_pool.ConnectionPoolManager;
import com.obsanex.kepsuite.util.FirmwareNameParser;

import java.util.LinkedList;
import java.util.List;

public class MetaDataHandler {
    /**
     * Loaded once from UIFactory at construction. Each entry supplies supported series, supported
     * firmware and serial port parameters.
     */
    private LinkedList<AdapterMetaData> adaptersMetaDataList;
    /**
     * Shallow copy of the list passed on the previous call, or null before the first call. Its
     * devices are skipped on the next call.
     */
    private List<RegularMeasuringDeviceTO> oldList;

    public MetaDataHandler() {
       this.adaptersMetaDataList = UIFactory.getAdapterMetaData();
    }

    /**
     * Добавляет к устройству всем устройствам основную информацию
     * @param devices
     */
    public void addMainInformationAboutDevices(LinkedList<RegularMeasuringDeviceTO> devices) {
        for (RegularMeasuringDeviceTO device : devices) {
            // contains relies on RegularMeasuringDeviceTO equality, so that equality decides which
            // devices count as already handled.
            if (oldList != null && oldList.contains(device)) {
                continue;
            }
            addMainInformationAboutDevice(device);
            if (modelIsNotDefine(device)) {
                device.setUnknown(true);
                device.setModel(ResourceHandler.getStringResource("deviceCommon.availableDevices.unknown"));
            }
            glueNameParamsToShowOnLeftPane(device);
        }
        oldList = new LinkedList<RegularMeasuringDeviceTO>();
        // clone makes a shallow copy, so later changes to the caller's list don't alter the skip
        // set, while the device objects themselves stay shared.
        oldList = (LinkedList) devices.clone();
    }

    public boolean modelIsNotDefine(RegularMeasuringDeviceTO device) {
        // True when the series or firmware was not matched, or the device query left the model
        // null or empty.
        return !device.isVersionFWIsSupported() || !device.isSeriesIsSupported() || device.getModel() == null || device.getModel().equals("");
    }

    /**
     * Ищет объектах AdapterMetaData информацию, чтобы добавить к текущему устройству
     *
     * @param device
     */
    public void addMainInformationAboutDevice(RegularMeasuringDeviceTO device) {
        // Every metadata entry and every series in it is checked with no early exit. If several
        // compatible entries match, the last one sets the serial parameters, and the device is
        // queried once per match.
        for (AdapterMetaData adapterMetaData : adaptersMetaDataList) {
            for (String series : adapterMetaData.getSupportedSeries()) {
                // Series comparison is exact and case-sensitive. A matching series marks the
                // series supported even when the firmware turns out incompatible.
                if (device.getSeries().equals(series)) {
                    device.setSeriesIsSupported(true);
                    if (FirmwareNameParser.firmwaresAreCompatible(device.getVersionFW(), adapterMetaData.getSupportedFirmware())) {
                        device.setVersionFWIsSupported(true);
                        device.setSerialPortParams(adapterMetaData.getParamsForSerialPort());
                        setMainParamsToRegularMeasuringDeviceTO(device);
                    }
                }
            }
        }
    }

    public static void setMainParamsToRegularMeasuringDeviceTO(RegularMeasuringDeviceTO device) {
        ConnectionBusAPI bus = null;
        // Mock devices pass a null bus to getMainDeviceInformation. Real devices use the pooled
        // connection on their port with null params, so the port settings are left unchanged.
        if (device.isMock()) {
            bus = null;
        } else {
            bus = ConnectionPoolManager.getRealConnection(device.getPort(), device.getProtocolType(), null);
            // The bus id is 1, the same address MockPortScanner assigns and the only entry in
            // ModbusID.
            bus.setId(1);
        }
        DeviceServiceInformationTO deviceInf = null;
        // Any exception while picking the UI for this series and firmware, or while reading the
        // device, is swallowed. Model, nickname and serial number then keep their previous values.
        try {
            DeviceUI uiapi = UIFactory.getMainUi(device.getSeries(), device.getVersionFW());
            deviceInf = uiapi.getMainDeviceInformation(bus);
        } catch (Exception e) {
            deviceInf = null;
        }
        if (deviceInf != null) {
            device.setModel(deviceInf.getModel());
            device.setNickname(deviceInf.getNickname());
            device.setSerialNumber(deviceInf.getSerialNumber());
        }

    }

    /**
     * With a nickname, the name is the model, a line break, then the nickname. Without one, it is
     * the model alone, which may be the unknown label set earlier.
     */
    public static void glueNameParamsToShowOnLeftPane(RegularMeasuringDeviceTO device) {
        if (device.getNickname() != null) {
            String name = device.getModel() + "\n" + device.getNickname();
            device.setNameForLeftPane(name);
        } else {
            device.setNameForLeftPane(device.getModel());
        }
    }
}
