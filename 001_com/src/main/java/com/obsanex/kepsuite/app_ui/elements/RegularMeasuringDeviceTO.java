/*
 * Mutable data holder describing one measuring device: where it is reached (port, bus protocol,
 * bus address, serial parameters), what it reports (model, series, firmware and their support
 * flags), how it is named for display, and whether it is connected or a mock. Getters and setters
 * only read and write fields, with no checks. Identity rests solely on the session key: equals and
 * hashCode ignore every other field, so two objects holding different device states still count as
 * the same device when their keys match.
 */
package com.obsanex.kepsuite.app_ui.elements;

import com.obsanex.kepsuite.low_level.connection_pool.ParamsForSerialPort;
import com.obsanex.kepsuite.low_level.device_scanner.BusProtocol;
import com.obsanex.kepsuite.low_level.port_scanner.Port;

/**
 * <p>Класс прозрачных объектов для переноса состояний устройств из underLevel в gui, в эту и дополнительные модели.</p>
 * <p>Несет в себе только данные и не имеет служебных методов.</p>
 *
 */
public class RegularMeasuringDeviceTO {

    private Port port;
    private BusProtocol protocolType;
    private int busAddress;
    private String model;
    private boolean isUnknown;
    private String series;
    private boolean seriesIsSupported;
    private String versionFW;
    private boolean versionFWIsSupported;
    private ParamsForSerialPort serialPortParams;

    private String fullName;
    private String serialNumber;
    private String nickName;
    private String nameForLeftPane;
    /**
     * The only field used by equals and hashCode; it stays null after the no-argument constructor
     * until setSessionKey is called.
     */
    private String sessionKey;

    private boolean connected;
    private boolean isMock;

    /**
     * Leaves sessionKey null, so the object equals only itself until a key is set.
     */
    public RegularMeasuringDeviceTO() {
    }

    public RegularMeasuringDeviceTO(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public Port getPort() {
        return port;
    }

    public void setPort(Port port) {
        this.port = port;
    }

    public BusProtocol getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(BusProtocol protocolType) {
        this.protocolType = protocolType;
    }

    public int getBusAddress() {
        return busAddress;
    }

    public void setBusAddress(int busAddress) {
        this.busAddress = busAddress;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isUnknown() {
        return isUnknown;
    }

    public void setUnknown(boolean unknown) {
        isUnknown = unknown;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public boolean isSeriesIsSupported() {
        return seriesIsSupported;
    }

    public void setSeriesIsSupported(boolean seriesIsSupported) {
        this.seriesIsSupported = seriesIsSupported;
    }

    public String getVersionFW() {
        return versionFW;
    }

    public void setVersionFW(String versionFW) {
        this.versionFW = versionFW;
    }

    public boolean isVersionFWIsSupported() {
        return versionFWIsSupported;
    }

    public void setVersionFWIsSupported(boolean versionFWIsSupported) {
        this.versionFWIsSupported = versionFWIsSupported;
    }

    public ParamsForSerialPort getSerialPortParams() {
        return serialPortParams;
    }

    public void setSerialPortParams(ParamsForSerialPort serialPortParams) {
        this.serialPortParams = serialPortParams;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * The accessors are named getNickname and setNickname while the field is nickName, so
     * JavaBeans-based lookups see the property as "nickname".
     */
    public String getNickname() {
        return nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public String getNameForLeftPane() {
        return nameForLeftPane;
    }

    public void setNameForLeftPane(String nameForLeftPane) {
        this.nameForLeftPane = nameForLeftPane;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isMock() {
        return isMock;
    }

    public void setMock(boolean mock) {
        isMock = mock;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RegularMeasuringDeviceTO)) return false;
        RegularMeasuringDeviceTO device = (RegularMeasuringDeviceTO) o;
        // Two keyed objects compare by key, e.g. keys "A" and "A" make them equal; if either key
        // is null the result is false, so keyless objects are equal only when they are the same
        // instance, caught above.
        if (getSessionKey() != null && device.getSessionKey() != null){
            return getSessionKey().equals(device.getSessionKey());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null key hashes to 0; equal objects always share a non-null key and hence a hash.
        // Because the key is mutable, a HashSet or HashMap finds the object only under the key it
        // had when inserted.
        int result = getSessionKey() != null ? getSessionKey().hashCode() : 0;
        return result;
    }
}
