package com.obsanex.kepsuite.devices.olt.mock.standard;

import com.obsanex.kepsuite.devices.olt.adapter.converter.BytesToStandard;
import com.obsanex.kepsuite.devices.olt.adapter.converter.StandardToBytes;
import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;

import org.apache.log4j.Logger;

public class StandardsRequestHandler{
    final static Logger logger = Logger.getLogger(StandardsRequestHandler.class);

    Standards standards;

    public void setStandards(Standards standards){
        this.standards = standards;
    }

    public boolean setStandard(int fileNumber, int recordNumber, byte[] standardInfo){
        if (recordNumber != 0) {
            logger.error("Record number while writing standard is wrong. " +
                    "Current record number: " + recordNumber + ". " +
                    "Expected: " + 0 + ".");
            return false;
        }
        try {
            Standard standard = BytesToStandard.convert(standardInfo);
            standards.addStandard(fileNumber - 512, standard);
            return true;
        } catch (Exception ex){
            logger.error("Error while writing standards. " +
                    "Exception: " + ex);
            return false;
        }
    }

    public byte[] getStandard(int fileNumber, int recordNumber, int readBytes){
        if (recordNumber != 0) throw new RuntimeException(
                "Record number while writing standard is wrong. " +
                "Current record number: " + recordNumber + ". " +
                "Expected: " + 0 + ".");
        if (readBytes % 38 != 0) throw new RuntimeException(
                "Number of fillStandardsCellList bytes is wrong. " +
                "Current number of fiilStandardsCellList bytes: " + readBytes + ".");

        return StandardToBytes.convert(standards.getStandard(fileNumber - 512));
    }

    public byte[] getStandards(int fileNumbers[], int recordNumber, int readBytes){
        byte resp[] = new byte[readBytes * fileNumbers.length];
        int startForCopy = 0;
        for (int readedFiles : fileNumbers){
            byte standardInBytes[] = getStandard(readedFiles, recordNumber, 38);
            System.arraycopy(standardInBytes,0,resp,startForCopy,38);
            startForCopy+=38;
        }
        return resp;
    }

}
