/*
 * Runs device discovery on ports the test supplies. PortHandler.getConnectedDevices identifies
 * each port's device from its Report Slave ID answer and keeps only ports with a KEP signature.
 * MetaDataHandler then adds series and model information to the same list. Each call replaces the
 * earlier port set, so an empty set drops all devices and releases their SerialPortPool entries.
 * forgetAllPorts does this, and turns demo mode off, after every test. The devices are
 * PtyResponder lines that answer only function 0x11. The USB count uses UsbBus, a javax.usb host
 * whose hubs are dynamic proxies.
 */
package com.obsanex.kepsuite.low_level.device_scanner;

import com.obsanex.kepsuite.app_ui.app_settings.SessionSettings;
import com.obsanex.kepsuite.app_ui.common.resource_property_utils.ResourceHandler;
import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.app_ui.scene.connected_devices.ConnectedDevicesModel;
import com.obsanex.kepsuite.app_ui.scene.connected_devices.DeviceTO;
import com.obsanex.kepsuite.low_level.connection_pool.SerialPortPool;
import com.obsanex.kepsuite.low_level.port_scanner.Port;
import com.obsanex.kepsuite.low_level.port_scanner.PortType;
import com.obsanex.kepsuite.low_level.usb.UsbBusHelper;
import com.obsanex.kepsuite.testutil.PtyResponder;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import javax.usb.UsbDevice;
import javax.usb.UsbHub;
import javax.usb.UsbServices;
import javax.usb.event.UsbServicesListener;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** ConnectedDeviceManager's steps (PortHandler, then MetaDataHandler) on given ports instead of the system's list. */
class DeviceDiscoveryTest {

    private final MetaDataHandler metaData = new MetaDataHandler();

    @AfterEach
    void forgetAllPorts() {
        // Demo mode is a static session setting. It is turned off before the empty scan, or the
        // demo device would come back.
        SessionSettings.setWorkWithMock(false);
        PortHandler.getConnectedDevices(new TreeSet<>());
    }

    private LinkedList<RegularMeasuringDeviceTO> scan(Port... ports) {
        // Detection must run first: addMainInformationAboutDevices fills the same list in place.
        LinkedList<RegularMeasuringDeviceTO> devices = PortHandler.getConnectedDevices(new TreeSet<>(Arrays.asList(ports)));
        metaData.addMainInformationAboutDevices(devices);
        return devices;
    }

    /** Answers Report Slave ID only: byte count, slave id, run status 0xFF, ASCII ID. */
    private static PtyResponder device(String id) throws Exception {
        byte[] ascii = id.getBytes(StandardCharsets.US_ASCII);
        // The reply is address, function, count (ID + 2), slave id 1, run status 0xFF, then the
        // ID, so its length is the ID + 5. "ACME_X_1.0" gives a count of 12 and a 15-byte reply
        // before the CRC. Any other function gets null, and the line stays silent.
        return PtyResponder.modbus(null, request -> request[1] != 0x11 ? null : Arrays.copyOf(ByteBuffer.allocate(256)
                .put(request[0]).put(request[1]).put((byte) (ascii.length + 2)).put((byte) 1).put((byte) 0xFF).put(ascii)
                .array(), ascii.length + 5));
    }

    @Test
    void demoDeviceIsFoundWithDemoModeOnAndGoneWithItOff() {
        SessionSettings.setWorkWithMock(true);
        // With demo mode on and no ports, the scan must give exactly the demo device, on a MOCK
        // port.
        LinkedList<RegularMeasuringDeviceTO> devices = scan();
        assertEquals(1, devices.size());
        RegularMeasuringDeviceTO demo = devices.getFirst();
        assertTrue(demo.isMock());
        assertEquals(PortType.MOCK, demo.getPort().getType());
        assertEquals("OLT-A", demo.getSeries());
        assertFalse(demo.isUnknown());
        assertNotNull(demo.getModel());

        SessionSettings.setWorkWithMock(false);
        assertTrue(scan().isEmpty());
    }

    @Test
    void deviceOnASerialPortIsIdentifiedAndDroppedWhenThePortGoes() throws Exception {
        // The ID carries trailing spaces, yet the test expects firmware "v1.1.1", so the padding
        // must not reach the parsed version.
        try (PtyResponder mdlt = device("KEP_MDLT-50_v1.1.1   ")) {
            Port port = new Port(mdlt.port, PortType.COM);
            LinkedList<RegularMeasuringDeviceTO> devices = PortHandler.getConnectedDevices(new TreeSet<>(Arrays.asList(port)));
            assertEquals(1, devices.size());
            RegularMeasuringDeviceTO found = devices.getFirst();
            assertEquals("MDLT", found.getSeries());
            assertEquals("v1.1.1", found.getVersionFW());
            assertEquals(port, found.getPort());
            assertEquals(1, found.getBusAddress());
            assertTrue(found.isConnected());
            // The port stays in the pool while its device is listed.
            assertTrue(SerialPortPool.isExist(port));

            // A scan with no ports drops the device and takes its port out of the pool.
            assertTrue(scan().isEmpty());
            assertFalse(SerialPortPool.isExist(port));
        }
    }

    @Test
    void portSwappedForAnotherBetweenTwoScansIsScannedAndTheGoneDeviceDropped() throws Exception {
        try (PtyResponder first = device("KEP_MDLT-50_v1.1.1   "); PtyResponder second = device("KEP_MDLT-50_v1.1.1   ")) {
            Port gone = new Port(first.port, PortType.COM), plugged = new Port(second.port, PortType.COM);
            // The first scan pools gone. The second set lacks gone, so gone must be released while
            // plugged is scanned.
            assertEquals(1, PortHandler.getConnectedDevices(new TreeSet<>(Arrays.asList(gone))).size());

            LinkedList<RegularMeasuringDeviceTO> devices = PortHandler.getConnectedDevices(new TreeSet<>(Arrays.asList(plugged)));
            assertEquals(1, devices.size());
            assertEquals(plugged, devices.getFirst().getPort());
            assertFalse(SerialPortPool.isExist(gone));
            // Called inside the try so plugged's pooled port is released before the responders
            // close. The @AfterEach call runs only after try-with-resources has closed the lines.
            forgetAllPorts();
        }
    }

    @Test
    void portAnsweringWithoutAKepSignatureHoldsNoDeviceAndIsReleased() throws Exception {
        // This device answers, but its ID has no KEP signature, so it must not be listed and its
        // port must be released.
        try (PtyResponder other = device("ACME_X_1.0")) {
            Port port = new Port(other.port, PortType.COM);
            assertTrue(scan(port).isEmpty());
            assertFalse(SerialPortPool.isExist(port));
        }
    }

    @Test
    void unsupportedFirmwareOrSeriesIsMarkedUnknown() {
        // /dev/null is only a Port value. The device is built straight from the ID string, with no
        // I/O.
        Port port = new Port("/dev/null", PortType.COM);
        // The first ID has a known series with firmware the program does not accept; the second
        // has a series it does not know. Both must end up unknown.
        for (String id : new String[]{"KEP_MDLT-50_v1.2.0", "KEP_XYZ_v1.1.1"}) {
            RegularMeasuringDeviceTO device = MeasuringDeviceFactory.createRegularMeasuringDevice(id, port, 1, BusProtocol.ModbusRTU);
            metaData.addMainInformationAboutDevices(new LinkedList<>(Arrays.asList(device)));
            assertTrue(device.isUnknown(), id);
            assertEquals(ResourceHandler.getStringResource("deviceCommon.availableDevices.unknown"), device.getNameForLeftPane(), id);
        }
    }

    @Test
    void serviceDataWithOnlyAModelOrOnlyANicknameRenamesTheListedDevice() {
        // The listed row's device and the service data are built with the same constructor
        // argument.
        ConnectedDevicesModel list = new ConnectedDevicesModel();
        DeviceTO row = new DeviceTO();
        row.setDevice(new RegularMeasuringDeviceTO("session"));
        list.getConnectedDevices().add(row);
        RegularMeasuringDeviceTO serviceData = new RegularMeasuringDeviceTO("session");
        serviceData.setModel("MDLT-50");
        list.renewServiceData(serviceData);
        assertEquals("MDLT-50", row.getDevice().getNameForLeftPane());

        // With the model cleared and a nickname set, the name keeps the earlier model and adds the
        // nickname on a second line.
        serviceData.setModel(null);
        serviceData.setNickname("Lab 2");
        list.renewServiceData(serviceData);
        assertEquals("MDLT-50\nLab 2", row.getDevice().getNameForLeftPane());
    }

    @Test
    void deviceBehindAnExternalHubCountsAsAttached() throws Exception {
        List<UsbDevice> externalHub = new ArrayList<>(Arrays.asList(usb(null)));
        // The tree is a root hub over one hub, which holds a device and externalHub, which holds
        // one more device.
        UsbBus.rootHubs.add(usb(new ArrayList<>(Arrays.asList(usb(null), usb(externalHub)))));
        try {
            int withDevice = UsbBusHelper.attachedUsbDevices();
            // Emptying externalHub removes its device, so the count must drop by exactly one. This
            // shows devices behind nested hubs are counted.
            externalHub.clear();
            assertEquals(withDevice - 1, UsbBusHelper.attachedUsbDevices());
        } finally {
            // The list is static, so it is emptied for later tests even if the assertion fails.
            UsbBus.rootHubs.clear();
        }
    }

    /** A USB hub over the given devices, or a device when null. */
    private static UsbHub usb(List<UsbDevice> attached) {
        // isUsbHub returns whether a list was given. Every other method returns the list itself,
        // so only isUsbHub and methods whose result is that list can be called on the proxy.
        return (UsbHub) Proxy.newProxyInstance(UsbHub.class.getClassLoader(), new Class<?>[]{UsbHub.class},
                (self, method, args) -> method.getName().equals("isUsbHub") ? attached != null : attached);
    }

    /** The USB host of the tests, chosen by the test resource javax.usb.properties: a root hub over {@link #rootHubs}. */
    public static class UsbBus implements UsbServices {
        /**
         * Static because javax.usb creates UsbBus itself; tests reach the hub contents through the
         * class.
         */
        static final List<UsbDevice> rootHubs = new ArrayList<>();

        public UsbHub getRootUsbHub() {
            // Each call builds a new proxy over the same list, so changes made by a test are seen.
            return usb(rootHubs);
        }

        /**
         * Listener calls are ignored, so no hot-plug events are ever sent.
         */
        public void addUsbServicesListener(UsbServicesListener listener) {
        }

        public void removeUsbServicesListener(UsbServicesListener listener) {
        }

        public String getApiVersion() {
            return "1.0.2";
        }

        public String getImpVersion() {
            return "test";
        }

        public String getImpDescription() {
            return "test";
        }
    }
}
