package com.obsanex.kepsuite.devices;

import com.obsanex.kepsuite.container.AdapterMetaData;
import com.obsanex.kepsuite.container.change_firmware_api.ChangeFirmwareUI;
import com.obsanex.kepsuite.container.change_firmware_api.ChangeFirmwareUIFactory;
import com.obsanex.kepsuite.container.main_api.DeviceUI;
import com.obsanex.kepsuite.container.main_api.DeviceUIFactory;
import com.obsanex.kepsuite.devices.cell.ui.CellUIFactory;
import com.obsanex.kepsuite.devices.lfg.ui.LFGUIFactory;
import com.obsanex.kepsuite.devices.mdlt.ui.MDLTUIFactory;
import com.obsanex.kepsuite.devices.olt.ui.OLTUIFactory;
import com.obsanex.kepsuite.util.FirmwareNameParser;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Factory for create user interface objects.
 */
public class UIFactory {

    /**
     * A list of Metadata for all device adapters.
     */
    private static LinkedList<AdapterMetaData> adapterMetaData = new LinkedList<AdapterMetaData>();

    /**
     * A list of Factories for build main user interface objects.
     */
    private static HashMap<AdapterMetaData, DeviceUIFactory> mainUis = new HashMap<AdapterMetaData, DeviceUIFactory>();
    /**
     * This list include name of series of device which suppose change firmware functionality.
     * In fact, this map describe two thinks. First thing, this map describe device series which
     * support changing firmware. Second, this map describe default firmware of device series.
     */
    private static HashMap<String, String> deviceSeriesWhichSupportChangingFirmware = new HashMap<String, String>();
    /**
     * A list of Factories for build changing firmware user interface objects.
     */
    private static HashMap<AdapterMetaData, ChangeFirmwareUIFactory> changeFirmwareUis = new HashMap<AdapterMetaData, ChangeFirmwareUIFactory>();

    static {
        /* OLT */
        DeviceUIFactory mainUiFactory = new OLTUIFactory();
        // The order of this list sets lookup priority: getMainUi and getChangeFirmwareUi return
        // the first adapter whose series matches, so a later adapter listing the same series is
        // never reached.
        adapterMetaData.add(mainUiFactory.getMetaData());
        // The metadata is the map key, so a lookup through the list entry finds this factory only
        // if both getMetaData calls give equal keys.
        mainUis.put(mainUiFactory.getMetaData(), mainUiFactory);
        /* OLT - change firmware */
        ChangeFirmwareUIFactory changeFirmwareUiFactory = new OLTUIFactory();
        // Each OLT series is mapped to the built-in firmware version. When that version is null or
        // empty, no series is added, so OLT then shows no series that can change firmware.
        for (String model : changeFirmwareUiFactory.getMetaData().getSupportedSeries()) {
            String builtInFirmwareVersion = changeFirmwareUiFactory.getBuiltInFirmwareVersion();
            if (builtInFirmwareVersion != null && !builtInFirmwareVersion.equals("")) {
                // If two series share a name, the later put overwrites the earlier one.
                deviceSeriesWhichSupportChangingFirmware.put(model, changeFirmwareUiFactory.getBuiltInFirmwareVersion());
            }
        }
        // This is keyed by the main OLT factory's metadata, so it is reached through the same list
        // entry. Only OLT registers a change-firmware factory; the adapters below register a main
        // UI only.
        changeFirmwareUis.put(mainUiFactory.getMetaData(), changeFirmwareUiFactory);

        /* MDLT */
        mainUiFactory = new MDLTUIFactory();
        adapterMetaData.add(mainUiFactory.getMetaData());
        mainUis.put(mainUiFactory.getMetaData(), mainUiFactory);

        /* LFG */
        mainUiFactory = new LFGUIFactory();
        adapterMetaData.add(mainUiFactory.getMetaData());
        mainUis.put(mainUiFactory.getMetaData(), mainUiFactory);

        /* Cell */
        mainUiFactory = new CellUIFactory();
        adapterMetaData.add(mainUiFactory.getMetaData());
        mainUis.put(mainUiFactory.getMetaData(), mainUiFactory);
    }

    /**
     * Return list of adapter metadata.
     *
     * @return list of metadata list.
     */
    public static LinkedList<AdapterMetaData> getAdapterMetaData() {
        // Returns the live list, so changes made by a caller also change later lookups.
        return adapterMetaData;
    }

    /**
     * Return a map which contain series which support changing if firmware.
     *
     * @return series which support changing if firmware.
     */
    public static HashMap<String, String> getSeriesWhichSupportChangingFirmware() {
        // Returns the live map, so callers share the state that getAvailableFirmware reads.
        return deviceSeriesWhichSupportChangingFirmware;
    }

    /**
     * Return instance of main device ui object.
     * With entering device model string, return proper user interface class.
     *
     * @param model The model of corresponding adapter.
     * @return The instance of Main UI class of corresponding adapter
     */
    public static DeviceUI getMainUi(String model, String firmware) {
        for (AdapterMetaData metaData : adapterMetaData) {
            for (String m : metaData.getSupportedSeries()) {
                String adapterVersion = metaData.getSupportedFirmware();
                // Both checks must pass: the series string must match exactly, and the adapter's
                // firmware must be compatible with the device firmware.
                if (m.equals(model) && FirmwareNameParser.firmwaresAreCompatible(adapterVersion,firmware)) {
                    return mainUis.get(metaData).getUIInstance();
                }
            }
        }
        // Null means no adapter matches both the series and a compatible firmware. Callers must
        // check for it.
        return null;
    }

    /**
     * Return instance of change firmware object.
     * With entering device model string, return proper user interface class.
     *
     * @param model The model of corresponding adapter.
     * @return The instance of Change Firmware UI class of corresponding adapter
     */
    public static ChangeFirmwareUI getChangeFirmwareUi(String model, String firmware) {
        // Matches on series only. The first adapter listing the series wins.
        for (AdapterMetaData metaData : adapterMetaData) {
            for (String m : metaData.getSupportedSeries()) {
                if (m.equals(model)) {
                    return changeFirmwareUis.get(metaData).getChangeFirmwareUIInstance();
                }
            }
        }
        return null;
    }

    /**
     * Return available firmware.
     */
    public static String getAvailableFirmware(String deviceSeries) {
        // Null when the series is not registered or its built-in version was empty.
        return deviceSeriesWhichSupportChangingFirmware.get(deviceSeries);
    }

}
