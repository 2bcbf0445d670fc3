/*
 * Implements the bus interface over a j2mod Modbus serial connection. Each call builds a request
 * addressed to the stored unit id, marks it headless, runs it in a new transaction on the shared
 * connection and unpacks the response. Data passes through ModbusHelper.flipEverySecondBytesPairs
 * before file and register writes and after register reads. getDeviceId logs and returns null on
 * failure; every other bus method logs and rethrows as RuntimeException.
 */
package com.obsanex.kepsuite.low_level.bus.modbus;

import com.obsanex.kepsuite.low_level.bus.ConnectionBusAPI;
import com.obsanex.kepsuite.util.Converters;
import com.obsanex.kepsuite.util.GeneralUtil;
import com.obsanex.kepsuite.util.ModbusHelper;

import java.util.Arrays;

import kep.j2mod.io.ModbusSerialTransaction;
import kep.j2mod.io.ModbusTransaction;
import kep.j2mod.msg.ModbusRequest;
import kep.j2mod.msg.ReadFileRecordRequest;
import kep.j2mod.msg.ReadFileRecordResponse;
import kep.j2mod.msg.ReadMultipleRegistersRequest;
import kep.j2mod.msg.ReportSlaveIDRequest;
import kep.j2mod.msg.ReportSlaveIDResponse;
import kep.j2mod.msg.WriteFileRecordRequest;
import kep.j2mod.msg.WriteFileRecordResponse;
import kep.j2mod.msg.WriteMultipleRegistersRequest;
import kep.j2mod.net.SerialConnection;
import kep.j2mod.procimg.Register;
import kep.j2mod.procimg.SimpleRegister;

import org.apache.log4j.Logger;

public class ModbusRTUAdapter implements ConnectionBusAPI {

    private static final Logger logger = Logger.getLogger(ModbusRTUAdapter.class.getName());

    /**
     * Shared by every transaction this adapter creates.
     */
    private SerialConnection serialConnection;
    /**
     * Unit id put on each request; stays 0 until setId is called.
     */
    private int id;
    private String portName;

    public ModbusRTUAdapter(SerialConnection serialConnection) {
        this.serialConnection = serialConnection;
        // Cached once so every log line can name the port.
        this.portName = serialConnection.getSerialPort().getPortName();
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * reads the device identification with a Report Slave ID request
     *
     * @return String with ID string, or null on error
     */
    @Override
    public String getDeviceId() {
        try {
            ReportSlaveIDRequest req = new ReportSlaveIDRequest();
            req.setUnitID(id);
            // Serial RTU frames carry no TCP header, so each request here is marked headless.
            req.setHeadless();
            // A new transaction is made per call, but all of them use the one shared connection.
            ModbusTransaction trans = new ModbusSerialTransaction(serialConnection);
            trans.setRequest(req);
            trans.execute();
            // A response of another type throws ClassCastException, which the catch turns into a
            // null result.
            ReportSlaveIDResponse resp = (ReportSlaveIDResponse) trans.getResponse();

            return resp.toString();

        } catch (Exception ex) {
            logger.error("Exception while getting service data from Port: " + portName + ", id: " + id + ". " + ex);
            // Only this method reports failure as null; the others throw.
            return null;
        }
    }

    /**
     * @param record   record number to read from
     * @param fileNums file numbers to load
     * @param fileSize info bytes count for every file.
     * @return array[fileSize bytes] foreach file
     */
    @Override
    public Object[] getFiles(int[] fileNums, int record, int fileSize) {

        // File record lengths are counted in 16-bit words, e.g. fileSize 20 gives 10 words;
        // integer division drops an odd last byte (21 also gives 10).
        int sizeInWords = fileSize / 2;

        try {
            ReadFileRecordRequest req = new ReadFileRecordRequest();
            req.setUnitID(id);
            req.setHeadless();

            // One sub-request per file, all with the same record number and length, so a single
            // frame reads every file.
            for (int file : fileNums) {
                req.addRequest(req.createRecordRequest(file, record, sizeInWords));
            }

            ModbusTransaction trans = new ModbusSerialTransaction(serialConnection);
            trans.setRequest(req);
            trans.execute();

            ReadFileRecordResponse response = (ReadFileRecordResponse) trans.getResponse();
            byte[] in = response.getMessage();
            // The raw message is split by file count and per-file size; unlike getRegisters, no
            // byte-pair flip is applied to read files.
            return Converters.divideOneArrayToSeveral(fileNums.length, in, fileSize);

        } catch (Exception ex) {
            logger.error("Exception while getting files " + Arrays.toString(fileNums) + " from Port: " + portName + ", id: " + id + ". " + ex);
            // The original exception is kept as the cause for callers.
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    @Override
    public boolean setFile(int fileNumber, int recordNumber, byte[] data) {

        // The first 8 message bytes are header fields of the echoed sub-request, so the record
        // data starts at index 8.
        final int START_POSITION_IN_SRC = 8;
        final int START_POSITION_IN_DEST = 0;

        // The flipped array is both what is sent and what the echo is compared against.
        data = ModbusHelper.flipEverySecondBytesPairs(data);

        try {
            WriteFileRecordRequest req = new WriteFileRecordRequest();
            req.setUnitID(id);
            req.setHeadless();
            req.addRequest(req.createRecordRequest(fileNumber, recordNumber, data));

            ModbusTransaction trans = new ModbusSerialTransaction(serialConnection);
            trans.setRequest(req);
            trans.execute();
            WriteFileRecordResponse response = (WriteFileRecordResponse) trans.getResponse();
            byte[] in = response.getMessage();

            byte[] answer = new byte[data.length]; //placing response from server exclude headers and ask equivalence with request
            // A response shorter than 8 plus data.length makes arraycopy throw, which ends up as a
            // RuntimeException.
            System.arraycopy(in, START_POSITION_IN_SRC, answer, START_POSITION_IN_DEST, data.length);
            // True only when the echoed record bytes match the sent bytes exactly.
            return GeneralUtil.equalsTwoArrays(answer, data);

        } catch (Exception ex) {
            logger.error("Exception while setting file to Port: " + portName + ", id: " + id + ". " + ex);
            throw new RuntimeException(ex.getMessage(), ex);
        }


    }

    /**
     * @param firstRegister start number of register
     * @param regQty        quantity of registers to read, 1 register is = 2 bytes (16 bits)
     * @return array bytes[] length = regQty*2
     */
    @Override
    public byte[] getRegisters(int firstRegister, int regQty) {

        // The register response message starts with a byte count, so register data begins at index
        // 1.
        final int START_POSITION_IN_SRC = 1;
        final int START_POSITION_IN_DEST = 0;
        // Two bytes per register, e.g. regQty 3 gives 6 bytes.
        int readBytes = regQty * 2;

        try {
            ModbusRequest req = new ReadMultipleRegistersRequest(firstRegister, regQty);
            req.setUnitID(id);
            req.setHeadless();

            ModbusTransaction trans = new ModbusSerialTransaction(serialConnection);
            trans.setRequest(req);
            trans.execute();

            byte[] in = trans.getResponse().getMessage();
            byte[] answer = new byte[readBytes];

            System.arraycopy(in, START_POSITION_IN_SRC, answer, START_POSITION_IN_DEST, answer.length);
            // The flip runs after the copy, so callers get bytes in the same order that
            // setRegisters expects before its own flip.
            answer = ModbusHelper.flipEverySecondBytesPairs(answer); //length is divisible by two
            return answer;

        } catch (Exception ex) {
            logger.error("Exception while getting register, first register " + firstRegister + ", registers " + regQty + " from Port: " + portName + ", id: " + id + ". " + ex);
            throw new RuntimeException(ex.getMessage(), ex);
        }

    }

    @Override
    public boolean setRegisters(int firstRegister, byte[] data) {

        // Computed before the flip; an odd length drops the last byte, e.g. 5 bytes give 2
        // registers.
        int sizeInRegs = data.length / 2;
        data = ModbusHelper.flipEverySecondBytesPairs(data);

        try {
            Register[] regsToWrite = new SimpleRegister[sizeInRegs];
            int n = 0;
            for (int i = 0; i < sizeInRegs; i++) {
                // n advances by two per register, so register i takes bytes 2i and 2i+1, the first
                // as its high byte.
                regsToWrite[i] = new SimpleRegister(data[n++], data[n++]);
            }

            ModbusRequest req = new WriteMultipleRegistersRequest(firstRegister, regsToWrite);
            req.setUnitID(id);
            req.setHeadless();

            ModbusTransaction trans = new ModbusSerialTransaction(serialConnection);
            trans.setRequest(req);
            trans.execute();
            //if there is no exception - true
            return true;
        } catch (Exception ex) {
            // data here is the flipped copy, but its length matches the input.
            logger.error("Exception while setting register, first register " + firstRegister + ", registers " + (data.length) / 2 + " from Port: " + portName + ", id: " + id + ". " + ex);
            throw new RuntimeException(ex.getMessage(), ex);
        }

    }

}
