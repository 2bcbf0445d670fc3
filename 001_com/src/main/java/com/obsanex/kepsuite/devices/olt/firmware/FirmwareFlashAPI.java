package com.obsanex.kepsuite.devices.olt.firmware;

import com.obsanex.kepsuite.low_level.port_scanner.Port;

import kep.jssc.SerialPort;

/**
 * Call order: setFirmwareFile first, then optionally setSerialPort, then startFlash. After that,
 * poll the progress and finish getters, and call stopFlash to end the run. With no port set, every
 * serial port is tried, and the first device to answer the handshake is the only one flashed.
 */
public interface FirmwareFlashAPI {
    /**
     * Set the path to the firmware file and check it for correctness.
     * @param path
     */
    void setFirmwareFile(String path);

    /**
     * Check the firmware on corectness.
     * @return
     */
    boolean firmwareIsCorrect();

    /**
     * Set the port to which connected device.
     * If port not set, then flash manager for every port starts separate threads of the change firmware.
     * After change, the port will be closed.
     * @param serialPort SerialPort to which connected device.
     */
    void setSerialPort(SerialPort serialPort);

    /**
     * Getter for a serial port.
     * @return SerialPort to which trying connect firmware manager.
     */
    SerialPort geSerialPort();

    /**
     * Starting process for flashing firmware to the connected device.
     */
    void startFlash();

    /**
     * Returns progress of connecting to the device. Initializes from 0 to 100.
     * 0 - firmware manager tries connecting/has connected device and , if it isn't device to needed flash, closed connection.
     * 100 - connected and started updating firmware.
     * @return percentage of progress.
     */
    int getProgressConnectingToDevice();

    /**
     * Return true, if manager connected to device and process of flashing in progress.
     * @return
     */
    boolean isFlashingInProgress();

    /**
     * Getter for a flashing progress.
     * @return Flashing progress in percent.
     */
    int getFlashingProgress();

    /**
     * True, if the change firmware process has finished successful
     * @return true if was finished successful
     */
    boolean isSuccessfulFinished();

    /**
     * True, if the change firmware process has finished unsuccessful
     * @return true if was finished unsuccessful
     */
    boolean isUnSuccessfulFinished();

    /**
     * Stop the firmware flashing process
     */
    void stopFlash();

    /**
     * Getter for a port, associated of flash thread, or null, if port not exist.
     * @return port, associated of flash thread
     */
    Port getPort();
}
