package com.obsanex.kepsuite.low_level.mocks;

/**
 * This class is a variation of ConnectionBusAPI for working with kepsuite mock devices.
 * Mocks need in testing of workflows inside program. I have to refuse from connect event because
 * there is no connecting at all.
 */
public class ConnectionBusMock extends ConnectionBusMockImpl {
    private String deviceIdAnswer;

    public ConnectionBusMock(String deviceIdAnswer) {
        this.deviceIdAnswer = deviceIdAnswer;
    }

    /**
     * Returns the fixed answer for every address, because setId is ignored.
     */
    @Override
    public String getDeviceId() {
        return deviceIdAnswer;
    }
}
