package com.obsanex.kepsuite.devices.olt.adapter.api;

import com.obsanex.kepsuite.devices.olt.adapter.converter.BytesToOLT;
import com.obsanex.kepsuite.devices.olt.adapter.converter.OLTtoBytes;
import com.obsanex.kepsuite.devices.olt.adapter.entity.OLT;
import com.obsanex.kepsuite.util.Converters;
import com.obsanex.kepsuite.util.SignatureParser;

import java.util.Calendar;

import org.apache.log4j.Logger;

public class DeviceManager {

    private static final Logger logger = Logger.getLogger(DeviceManager.class.getName());

    private int startPositionInDest;
    private byte[] dataFromDevice;
    private OLTAPIImpl manager;


    public DeviceManager(OLTAPIImpl manager) {
        this.manager = manager;
    }

    public OLT getDataFromEquipmentAndFillDeviceInArgument(OLT device) {
        startPositionInDest = 0;
        fillDataFromDeviceArray();
        if (device == null) {
            device = new OLT();
        }
        BytesToOLT.convertFullDevice(dataFromDevice, device);
        device.setFirmwareVersion(fetchFirmwareVersion());
        return device;
    }

    public void fillDataFromDeviceArray() {
        dataFromDevice = new byte[134];
        copyDataFromRegistersAndPutInDataFromDeviceArray(0, 59);
        copyDataFromRegistersAndPutInDataFromDeviceArray(59, 1);
        copyDataFromRegistersAndPutInDataFromDeviceArray(60, 4);
        copyDataFromRegistersAndPutInDataFromDeviceArray(64, 2);
    }

    public void copyDataFromRegistersAndPutInDataFromDeviceArray(int firstRegister, int registersQuantity) {
        final int START_POSITION_IN_SRC = 0;
        byte[] srcIn = manager.getConnectionBusAPI().getRegisters(firstRegister, registersQuantity);
        try {
            System.arraycopy(srcIn, START_POSITION_IN_SRC, dataFromDevice, startPositionInDest, srcIn.length);
        } catch (Exception ex) {
            logger.error("Error while coping data from register to result array. " + ex);
        }
        startPositionInDest += srcIn.length;
    }

    public void getDataFrom11Function(OLT device) {
        String DeviceID = manager.getConnectionBusAPI().getDeviceId();
        device.setFirmwareVersion(SignatureParser.getFirmwareID(DeviceID));
        device.setModel(SignatureParser.getDeviceID(DeviceID));
    }

    public boolean setServiceData(OLT deviceFromUi) {

        byte[] request = OLTtoBytes.convertServiceDataPartOne(deviceFromUi);     //0-31
        if (!manager.getConnectionBusAPI().setRegisters(0, request)) {
            return false;
        }

        request = OLTtoBytes.convertServiceDataPartTwo(deviceFromUi);     //32-58
        if (!manager.getConnectionBusAPI().setRegisters(32, request)) {
            return false;
        }

        request = OLTtoBytes.convertMaxVoltage(deviceFromUi);      //59
        if (!manager.getConnectionBusAPI().setRegisters(59, request)) {
            return false;
        }

        request = OLTtoBytes.convertCurrentDate(deviceFromUi);      //60-63
        if (!manager.getConnectionBusAPI().setRegisters(60, request)) {
            return false;
        }

        return true;

    }

    public boolean setCurrentDate(Calendar calendar) {

        byte[] request = OLTtoBytes.convertCurrentDateToBytes(calendar);

        return manager.getConnectionBusAPI().setRegisters(60, request);
    }

    public boolean setSqueak() {
        return manager.getConnectionBusAPI().setRegisters(66, Converters.convertBooleanToTwoBytes(true));
    }

    public String fetchFirmwareVersion() {
        return SignatureParser.getFirmwareID(manager.getConnectionBusAPI().getDeviceId());
    }

}
