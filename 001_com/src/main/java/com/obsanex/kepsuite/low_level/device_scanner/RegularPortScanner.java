/*
 * Probes one serial port for Modbus RTU measuring devices and records what it finds through
 * PortHandler. run tries each default parameter set from ParamsForSerialPort. For each set it
 * opens a pooled connection, sets every Modbus ID in turn as the bus address and asks for the
 * device id through getDeviceId, which limits the wait by running the query on a single-thread
 * executor. A valid signature becomes a device added to the connected list, and a parameter set
 * that yields one ends the scan with its connection left open. Otherwise the connection is closed
 * and the port's devices are removed, and the CountDownLatch is counted down once however run
 * ends.
 */
package com.obsanex.kepsuite.low_level.device_scanner;

import com.obsanex.kepsuite.app_ui.elements.RegularMeasuringDeviceTO;
import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;
import com.obsanex.kepsuite.low_level.connection_pool.ConnectionPoolManager;
import com.obsanex.kepsuite.low_level.connection_pool.ParamsForSerialPort;
import com.obsanex.kepsuite.low_level.port_scanner.Port;
import com.obsanex.kepsuite.util.Converters;
import com.obsanex.kepsuite.util.SignatureParser;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * The goal: to define attached device on port with default settings from connection pool (close connection).
 *
 */
public class RegularPortScanner implements Runnable {
    private final static Logger logger = Logger.getLogger(RegularPortScanner.class.getName());
    private ConnectionBusAPI bus;
    private final BusProtocol PROTOCOL_TYPE = BusProtocol.ModbusRTU;
    private Port port;
    /**
     * Shared with the code that starts the scan; it is counted down exactly once, in the finally
     * block of run.
     */
    private CountDownLatch synchronizer;
    /**
     * Single worker thread that runs the blocking bus query so the caller can stop waiting; it is
     * shut down when run ends, so a later call of run would find it shut down.
     */
    private ExecutorService executor;

    public RegularPortScanner(Port port, CountDownLatch synchronizer) {
        this.port = port;
        this.synchronizer = synchronizer;
        this.executor = Executors.newFixedThreadPool(1);
    }

    @Override
    public void run() {
        logger.debug("Thread: " + Thread.currentThread().getName() + " started a scanning task.");
        try {
            for(ParamsForSerialPort params : ParamsForSerialPort.getDefaultSerialPortParamsForScanning()) {
                String deviceInternalData = null;
                boolean portIsUsed = false;
                // Reopened for every parameter set; if it is null, no address is queried and each
                // address is handled as giving no answer.
                bus = ConnectionPoolManager.getRealConnection(port, PROTOCOL_TYPE, params);
                for (int address : ModbusID.ID) {
                    if (bus != null) {
                        bus.setId(address);
                        deviceInternalData = this.getDeviceId(params.getReceiveTimeout());
                    }
                    if (deviceInternalData == null) {
                        logger.debug("Device is not defined.");
                        PortHandler.removeDeviceFromListOfConnectedByPort(port);
                    } else {
                        logger.debug("Answer from device: " + deviceInternalData);
                        deviceInternalData = Converters.trimSpaceChars(deviceInternalData);
                        if (SignatureParser.isDeviceSignatureValid(deviceInternalData)) {
                            RegularMeasuringDeviceTO device = MeasuringDeviceFactory.createRegularMeasuringDevice(deviceInternalData, port,
                                    address, PROTOCOL_TYPE);
                            logger.debug("Device is defined: " + device.getSeries());
                            portIsUsed = true;
                            PortHandler.addDeviceToListOfConnected(device);
                        }
                    }
                }
                // A device found with these parameters stops the scan and leaves the pooled
                // connection open.
                if(portIsUsed)
                    return;
                else {
                    ConnectionPoolManager.closeConnection(port);
                    PortHandler.removeDeviceFromListOfConnectedByPort(port);
                }
            }
        } catch (Exception e) {
            // Also reached when getDeviceId times out, because it throws a RuntimeException; the
            // port is then closed and its devices are removed.
            logger.error("Exception while getting device id, cause:  " + e.getMessage());
            ConnectionPoolManager.closeConnection(port);
            PortHandler.removeDeviceFromListOfConnectedByPort(port);
        } finally {
            // Interrupts a query thread that may still be blocked after a timeout.
            executor.shutdownNow();
            synchronizer.countDown();
            logger.debug("Thread: " + Thread.currentThread().getName() + " finished a scanning task.");
        }
    }

    /**
     * This method ensures that the method of getting device id will finish anyway after time which indicate in timeoutFactor.
     * It needed to protect that the method on the another end of class interaction will finish anyway and port will be released.
     *
     * @return Answer from device
     */
    private String getDeviceId(final int receiveTimeout) {
        final int timeoutFactor = 4;
        FutureTask<String> future =
                new FutureTask<String>(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        // Renames the executor's worker thread, not the scanning thread.
                        Thread.currentThread().setName("Getting id on port: " + port.getName());
                        return bus.getDeviceId();
                    }
                });
        try {
            this.executor.execute(future);
            // Waits four receive timeouts, so 250 ms gives 1000 ms; a timeout, an interruption or
            // an exception from the bus all end in the RuntimeException below.
            return future.get(receiveTimeout * timeoutFactor, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            throw new RuntimeException("Port " + port.getName() + " didn't answer. The thread leaked. Time for waiting " + timeoutFactor * receiveTimeout);
        }
    }
}
