/*
 * Builds a connected-device object from a device's reported identification string. The series and
 * firmware are parsed out of that string, and port, bus address and protocol come from the
 * arguments.
 */
package com.obsanex.kepsuite.low_level.device_scanner;

import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.low_level.port_scanner.Port;
import com.obsanex.kepsuite.util.Converters;
import com.obsanex.kepsuite.util.SignatureParser;

public class MeasuringDeviceFactory {

    public static RegularMeasuringDeviceTO createRegularMeasuringDevice(String reportServerID, Port port, int address, BusProtocol protocolType) {
        RegularMeasuringDeviceTO device = new RegularMeasuringDeviceTO();
        String series = Converters.trimSpaceChars(SignatureParser.getDeviceID(reportServerID));
        // A reported id of MDLT-50 becomes series MDLT. Any other trimmed id is used as the series
        // unchanged, and MetaDataHandler matches it exactly against supported series.
        switch (series) {
            case "MDLT-50":
                series = "MDLT";
                break;
        }

        device.setSeries(series);
        device.setVersionFW(SignatureParser.getFirmwareID(reportServerID));
        device.setPort(port);
        device.setBusAddress(address);
        device.setProtocolType(protocolType);
        device.setConnected(true);
        return device;
    }


}
