/*
 * Base for tab controllers whose TabController methods mostly do nothing; it keeps the session
 * key, serial port, device data and block listener for subclasses. blockPane lets a subclass block
 * the surrounding UI and keeps each block on screen for at least three seconds by sleeping before
 * the unblock is queued to the JavaFX thread.
 */
package com.obsanex.kepsuite.container.main_api;

import com.obsanex.kepsuite.app_ui.common.observers.ServiceDataChangeListener;
import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;

import javafx.application.Platform;

import kep.jssc.SerialPort;

public abstract class AbstractTabController implements TabController {
    private String SessionKey;
    private SerialPort serialPort;
    private BlockableUI blockableUI;
    private static final long MIN_TIME_EXECUTING = 3000; // латенция в 3 секунды
    private long startTime;
    private RegularMeasuringDeviceTO regularMeasuringDeviceTO;

    @Override
    public void setRenewServiceDataObservers(ServiceDataChangeListener executor) {
        // empty impl
    }

    public String getSessionKey() {
        return SessionKey;
    }

    @Override
    public void setSerialPort(SerialPort serialPort) {
        this.serialPort = serialPort;
    }

    public SerialPort getSerialPort() {
        return this.serialPort;
    }

    @Override
    public void setLocalInteractionObject(Object localInteractionObject) {
        // empty impl
    }

    @Override
    public void setRegularMeasuringDeviceTO(RegularMeasuringDeviceTO device) {
        this.regularMeasuringDeviceTO = device;
    }

    @Override
    public void setAvailableFirmwareVersion(String firmwareVersion) {
        // empty impl
    }

    @Override
    public void setDeviceAdapter(Object deviceAdapter) {
        // empty impl
    }

    public void setSessionKey(String sessionKey) {
        this.SessionKey = sessionKey;
    }

    @Override
    public void activate() {
        // empty impl
    }

    @Override
    public void deactivate() {
        // empty impl
    }

    @Override
    public void destroy() {
        // empty impl
    }

    @Override
    public void changeLocale() {
        // empty impl
    }

    @Override
    public void setBlockUIListener(BlockableUI blockableUI) {
        this.blockableUI = blockableUI;
    }

    /**
     * setBlockUIListener must have been called first. The block call itself runs later on the
     * JavaFX application thread, while any wait in checkLatency happens first on the calling
     * thread.
     */
    public void blockPane(boolean value) {
        if(value) {
            this.startTime = System.currentTimeMillis();

        } else {
            this.checkLatency();
        }
        Platform.runLater(() -> {
            this.blockableUI.block(value);
        });
    }

    /**
     * Example: unblocking 1200 ms after blocking sleeps 1800 ms, and unblocking at 3500 ms does
     * not sleep. Without a prior block, startTime is 0, so the duration is large and no sleep
     * occurs. An interrupt prints the trace and unblocks early; startTime is reset for the next
     * block.
     */
    private void checkLatency() {
        long duration = System.currentTimeMillis() - this.startTime;
        if (duration < MIN_TIME_EXECUTING) {
            try {
                Thread.sleep(MIN_TIME_EXECUTING - duration);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.startTime = 0;
    }
}
