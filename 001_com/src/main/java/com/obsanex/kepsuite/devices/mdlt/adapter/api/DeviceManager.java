/*
 * Builds an MDLT object from several register reads. fetchObjectDataFromDevice resets the write
 * offset, then fillArray reads four register ranges in order into one 50-byte buffer, and
 * BytesToMDLT decodes that buffer into the given object.
 */
package com.obsanex.kepsuite.devices.mdlt.adapter.api;

import com.obsanex.kepsuite.devices.mdlt.adapter.converter.BytesToMDLT;
import com.obsanex.kepsuite.devices.mdlt.adapter.entity.MDLT;

public class DeviceManager {
    private MDLTAPIImpl manager;
    /**
     * fillArray and each copy call share the buffer and the offset. The offset must be reset
     * before fillArray, as fetchObjectDataFromDevice does.
     */
    private byte[] dataFromDevice;
    private int startPositionInDest;

    public DeviceManager(MDLTAPIImpl manager) {
        this.manager = manager;
    }

    public void fetchObjectDataFromDevice(MDLT device) {
        startPositionInDest = 0;
        fillArray();
        BytesToMDLT.convert(dataFromDevice, device);
    }

    public void fillArray() {
        dataFromDevice = new byte[50];
        // Reads ranges 0–3, 4–22, 24 and 26 and skips registers 23 and 25. All returned bytes must
        // fit in 50, or the copy throws.
        copyDataFromRegistersAndPutInArray(0, 4);
        copyDataFromRegistersAndPutInArray(4, 19);
        copyDataFromRegistersAndPutInArray(24,1);
        copyDataFromRegistersAndPutInArray(26, 1);
    }

    public void copyDataFromRegistersAndPutInArray(int firstRegister, int number) {
        final int START_POSITION_IN_SRC = 0;
        byte[] srcIn = manager.getConnectionBusAPI().getRegisters(firstRegister, number);
        System.arraycopy(srcIn, START_POSITION_IN_SRC, dataFromDevice, startPositionInDest, srcIn.length);
        startPositionInDest += srcIn.length;
    }
}
