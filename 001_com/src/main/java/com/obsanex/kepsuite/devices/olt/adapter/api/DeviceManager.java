/*
 * Reads the OLT's register blocks into one byte array, decodes them into an OLT, and writes
 * service data, the date and a beep command back through the owning OLTAPIImpl's bus. Reading
 * appends four register ranges in a fixed order to dataFromDevice, using startPositionInDest as a
 * running offset, so BytesToOLT sees them back to back. Because the buffer and offset are instance
 * fields, one manager handles one read at a time. Writes go block by block and stop at the first
 * rejected block.
 */
package com.obsanex.kepsuite.devices.olt.adapter.api;

import com.obsanex.kepsuite.devices.olt.adapter.converter.BytesToOLT;
import com.obsanex.kepsuite.devices.olt.adapter.converter.OLTtoBytes;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLT;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLTRestrictions;
import com.obsanex.kepsuite.util.Converters;
import com.obsanex.kepsuite.util.SignatureParser;

import java.util.Calendar;

import org.apache.log4j.Logger;

public class DeviceManager {

    private static final Logger logger = Logger.getLogger(DeviceManager.class.getName());

    /**
     * getDataFromEquipmentAndFillDeviceInArgument resets this offset before each read;
     * fillDataFromDeviceArray does not.
     */
    private int startPositionInDest;
    private byte[] dataFromDevice;
    private OLTAPIImpl manager;


    public DeviceManager(OLTAPIImpl manager) {
        this.manager = manager;
    }

    public OLT getDataFromEquipmentAndFillDeviceInArgument(OLT device) {
        startPositionInDest = 0;
        fillDataFromDeviceArray();
        // A null argument gets a new OLT, which is returned; otherwise the given object is filled
        // and returned.
        if (device == null) {
            device = new OLT();
        }
        BytesToOLT.convertFullDevice(dataFromDevice, device);
        // Taken from a separate device-ID request after decoding, so one full read makes two kinds
        // of bus call.
        device.setFirmwareVersion(fetchFirmwareVersion());
        return device;
    }

    public void fillDataFromDeviceArray() {
        // A fresh buffer for each read; the four blocks together must fit in NUMBER_OF_BYTES.
        dataFromDevice = new byte[OLTRestrictions.NUMBER_OF_BYTES];
        // The order matters, because each block lands right after the previous one.
        copyDataFromRegistersAndPutInDataFromDeviceArray(OLTRestrictions.SERVICE_DATA_FR, OLTRestrictions.SERVICE_DATA_REGS);
        copyDataFromRegistersAndPutInDataFromDeviceArray(OLTRestrictions.MAX_TEST_VOLTAGE_FR, OLTRestrictions.MAX_TEST_VOLTAGE_REGS);
        copyDataFromRegistersAndPutInDataFromDeviceArray(OLTRestrictions.CURRENT_DATE_FR, OLTRestrictions.CURRENT_DATE_REGS);
        copyDataFromRegistersAndPutInDataFromDeviceArray(OLTRestrictions.ADDITIONAL_DATA_FR, OLTRestrictions.ADDITIONAL_DATA_REGS);
    }

    public void copyDataFromRegistersAndPutInDataFromDeviceArray(int firstRegister, int registersQuantity) {
        final int START_POSITION_IN_SRC = 0;
        byte[] srcIn = manager.getConnectionBusAPI().getRegisters(firstRegister, registersQuantity);
        try {
            System.arraycopy(srcIn, START_POSITION_IN_SRC, dataFromDevice, startPositionInDest, srcIn.length);
        } catch (Exception ex) {
            logger.error("Error while coping data from register to result array. " + ex);
        }
        // The offset advances even when the copy fails, so later blocks keep their positions.
        startPositionInDest += srcIn.length;
    }

    /**
     * Model and firmware both come from parsing a single device-ID string.
     */
    public void getDataFrom11Function(OLT device) {
        String DeviceID = manager.getConnectionBusAPI().getDeviceId();
        device.setFirmwareVersion(SignatureParser.getFirmwareID(DeviceID));
        device.setModel(SignatureParser.getDeviceID(DeviceID));
    }

    /**
     * Four blocks go out in order. If a later block is rejected, earlier blocks stay written; true
     * means all four were accepted.
     */
    public boolean setServiceData(OLT deviceFromUi) {

        byte[] request = OLTtoBytes.convertServiceDataPartOne(deviceFromUi);     //0-31
        if (!manager.getConnectionBusAPI().setRegisters(OLTRestrictions.SERVICE_DATA_PART_ONE_FR, request)) {
            return false;
        }

        request = OLTtoBytes.convertServiceDataPartTwo(deviceFromUi);     //32-58
        if (!manager.getConnectionBusAPI().setRegisters(OLTRestrictions.SERVICE_DATA_PART_TWO_FR, request)) {
            return false;
        }

        request = OLTtoBytes.convertMaxVoltage(deviceFromUi);      //59
        if (!manager.getConnectionBusAPI().setRegisters(OLTRestrictions.MAX_TEST_VOLTAGE_FR, request)) {
            return false;
        }

        request = OLTtoBytes.convertCurrentDate(deviceFromUi);      //60-63
        if (!manager.getConnectionBusAPI().setRegisters(OLTRestrictions.CURRENT_DATE_FR, request)) {
            return false;
        }

        return true;

    }

    public boolean setCurrentDate(Calendar calendar) {

        byte[] request = OLTtoBytes.convertCurrentDateToBytes(calendar);

        return manager.getConnectionBusAPI().setRegisters(OLTRestrictions.CURRENT_DATE_FR, request);
    }

    public boolean setSqueak() {
        // Writes the value true, encoded as two bytes, to the beep register.
        return manager.getConnectionBusAPI().setRegisters(OLTRestrictions.BEEP_FR, Converters.convertBooleanToTwoBytes(true));
    }

    public String fetchFirmwareVersion() {
        return SignatureParser.getFirmwareID(manager.getConnectionBusAPI().getDeviceId());
    }

}
