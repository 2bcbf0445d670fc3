package stubs.usb;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.usb.UsbDevice;
import javax.usb.UsbHub;
import javax.usb.UsbServices;
import javax.usb.event.UsbServicesEvent;
import javax.usb.event.UsbServicesListener;

/**
 * Stands in for usb4java's javax.usb services (no USB bus reaches this machine), chosen by this module's
 * javax.usb.properties when its jar comes first on the class path. The root hub holds a keyboard, as a PC's does, and
 * one device per /dev/ttyUSB&lt;n&gt; (the links stubs/device.sh makes), looked at every 0.5 s; as with usb4java, the
 * first look comes after the program has added its listener, which hears all of them attach (its start-up scan), then
 * an attach or detach event when one comes or goes. Only what the program calls: getRootUsbHub (isUsbHub,
 * getAttachedUsbDevices) and addUsbServicesListener.
 */
public class UsbServicesStandIn implements UsbServices {

    private static final long POLL_MS = 500;
    private static final String KEYBOARD = "keyboard";

    private final Map<String, UsbDevice> devices = new ConcurrentSkipListMap<>();
    private final List<UsbServicesListener> listeners = new CopyOnWriteArrayList<>();
    private final UsbHub rootHub = proxy(UsbHub.class, "stand-in root hub");

    public UsbServicesStandIn() {
        Thread poller = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(POLL_MS);
                } catch (InterruptedException e) {
                    return;
                }
                poll();
            }
        }, "USB stand-in");
        poller.setDaemon(true);
        poller.start();
    }

    private void poll() {
        TreeSet<String> ports = new TreeSet<>();
        ports.add(KEYBOARD);
        File[] links = new File("/dev").listFiles((dir, name) -> name.matches("ttyUSB\\d+"));
        for (File link : links == null ? new File[0] : links) {
            if (link.exists()) {
                ports.add(link.getPath());
            }
        }
        for (String port : new ArrayList<>(devices.keySet())) {
            if (!ports.contains(port)) {
                fire(devices.remove(port), false);
            }
        }
        for (String port : ports) {
            if (!devices.containsKey(port)) {
                UsbDevice device = proxy(UsbDevice.class, "stand-in device on " + port);
                devices.put(port, device);
                fire(device, true);
            }
        }
    }

    private void fire(UsbDevice device, boolean attached) {
        UsbServicesEvent event = new UsbServicesEvent(this, device);
        for (UsbServicesListener listener : listeners) {
            try {
                if (attached) {
                    listener.usbDeviceAttached(event);
                } else {
                    listener.usbDeviceDetached(event);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T proxy(Class<T> type, String name) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            switch (method.getName()) {
                case "isUsbHub":
                case "isRootUsbHub":
                    return type == UsbHub.class;
                case "getAttachedUsbDevices":
                    return new ArrayList<>(devices.values());
                case "toString":
                    return name;
                case "hashCode":
                    return System.identityHashCode(self);
                case "equals":
                    return self == args[0];
                default:
                    throw new UnsupportedOperationException(method.getName());
            }
        });
    }

    @Override
    public UsbHub getRootUsbHub() {
        return rootHub;
    }

    @Override
    public void addUsbServicesListener(UsbServicesListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeUsbServicesListener(UsbServicesListener listener) {
        listeners.remove(listener);
    }

    @Override
    public String getApiVersion() {
        return "1.0.2";
    }

    @Override
    public String getImpVersion() {
        return "stand-in";
    }

    @Override
    public String getImpDescription() {
        return "javax.usb stand-in: one device per /dev/ttyUSB<n>";
    }
}
