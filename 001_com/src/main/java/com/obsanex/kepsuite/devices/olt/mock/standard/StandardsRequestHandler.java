/*
 * Serves standard read and write requests addressed by file and record number. It converts between
 * bytes and Standard through BytesToStandard and StandardToBytes. A file number minus
 * STANDARDS_ARCHIVE_FIRST_ADDRESS gives the Standards slot. setStandards must be called first, or
 * every request fails on a null field.
 */
package com.obsanex.kepsuite.devices.olt.mock.standard;

import com.obsanex.kepsuite.devices.olt.adapter.converter.BytesToStandard;
import com.obsanex.kepsuite.devices.olt.adapter.converter.StandardToBytes;
import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;
import com.obsanex.kepsuite.devices.olt.adapter.entity.StandardRestrictions;

import org.apache.log4j.Logger;

public class StandardsRequestHandler{
    final static Logger logger = Logger.getLogger(StandardsRequestHandler.class);

    Standards standards;

    public void setStandards(Standards standards){
        this.standards = standards;
    }

    /**
     * Errors end in a logged false, not an exception: a wrong record number, a failed byte
     * conversion, or a slot index outside 0 to 9. The last two are caught by the catch below.
     */
    public boolean setStandard(int fileNumber, int recordNumber, byte[] standardInfo){
        if (recordNumber != StandardRestrictions.FIRST_RECORD_IN_FILE) {
            logger.error("Record number while writing standard is wrong. " +
                    "Current record number: " + recordNumber + ". " +
                    "Expected: " + StandardRestrictions.FIRST_RECORD_IN_FILE + ".");
            return false;
        }
        try {
            Standard standard = BytesToStandard.convert(standardInfo);
            standards.addStandard(fileNumber - StandardRestrictions.STANDARDS_ARCHIVE_FIRST_ADDRESS, standard);
            return true;
        } catch (Exception ex){
            logger.error("Error while writing standards. " +
                    "Exception: " + ex);
            return false;
        }
    }

    /**
     * Unlike setStandard, this throws on bad input. readBytes is only checked for being a multiple
     * of NUMBER_OF_BYTES, so 0 passes. The result is always the single standard for fileNumber.
     */
    public byte[] getStandard(int fileNumber, int recordNumber, int readBytes){
        if (recordNumber != StandardRestrictions.FIRST_RECORD_IN_FILE) throw new RuntimeException(
                "Record number while writing standard is wrong. " +
                "Current record number: " + recordNumber + ". " +
                "Expected: " + StandardRestrictions.FIRST_RECORD_IN_FILE + ".");
        if (readBytes % StandardRestrictions.NUMBER_OF_BYTES != 0) throw new RuntimeException(
                "Number of fillStandardsCellList bytes is wrong. " +
                "Current number of fiilStandardsCellList bytes: " + readBytes + ".");

        return StandardToBytes.convert(standards.getStandard(fileNumber - StandardRestrictions.STANDARDS_ARCHIVE_FIRST_ADDRESS));
    }

    /**
     * Each file number is read as one standard and copied at a stride of NUMBER_OF_BYTES. Passing
     * NUMBER_OF_BYTES as readBytes keeps the multiple check in getStandard satisfied. The buffer
     * is readBytes times the count; with readBytes equal to NUMBER_OF_BYTES and two files, the
     * copies fill offsets 0 and NUMBER_OF_BYTES exactly.
     */
    public byte[] getStandards(int fileNumbers[], int recordNumber, int readBytes){
        byte resp[] = new byte[readBytes * fileNumbers.length];
        int startForCopy = 0;
        for (int readedFiles : fileNumbers){
            byte standardInBytes[] = getStandard(readedFiles, recordNumber, StandardRestrictions.NUMBER_OF_BYTES);
            System.arraycopy(standardInBytes,0,resp,startForCopy,StandardRestrictions.NUMBER_OF_BYTES);
            startForCopy+=StandardRestrictions.NUMBER_OF_BYTES;
        }
        return resp;
    }

}
