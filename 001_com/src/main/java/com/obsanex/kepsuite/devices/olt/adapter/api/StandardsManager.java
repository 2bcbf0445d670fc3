/*
 * Reads ten standards from consecutive device files in groups of three and writes standards one
 * per file to consecutive files, allowing up to three tries per request. Reading fills the shared
 * standards list, which is cleared at the start of each call and returned itself. A caller
 * therefore holds a live list that the next read empties and refills.
 */
package com.obsanex.kepsuite.devices.olt.adapter.api;

import com.obsanex.kepsuite.devices.olt.adapter.converter.BytesToStandard;
import com.obsanex.kepsuite.devices.olt.adapter.converter.StandardToBytes;
import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;
import com.obsanex.kepsuite.devices.olt.adapter.entity.StandardRestrictions;

import java.util.LinkedList;

import org.apache.log4j.Logger;

public class StandardsManager {
    private static final Logger logger = Logger.getLogger(StandardsManager.class.getName());

    private OLTAPIImpl manager;
    /**
     * Every getStandardsFromDevice call returns this same instance; setStandardsToDevice uses its
     * parameter, which has the same name, instead.
     */
    private LinkedList<Standard> standards;

    private final int FILES_IN_RESPOND = 3;
    private final int ATTEMPT_FOR_READING = 3;

    public StandardsManager(OLTAPIImpl manager) {
        this.manager = manager;
        standards = new LinkedList<Standard>();
    }

    public LinkedList<Standard> getStandardsFromDevice() {
        final int filesNumber = 10;
        // With ten files and three per request, the groups are start to start+2, start+3 to
        // start+5, start+6 to start+8, and start+9 alone.
        LinkedList<int[]> filesList = TestReportsManager.getFilesList(StandardRestrictions.STANDARDS_ARCHIVE_FIRST_ADDRESS, filesNumber, FILES_IN_RESPOND);
        standards.clear();
        try {
            getDataFromDevice(filesList);
            return standards;
        } catch (Exception ex) {
            logger.error("Exception while getting standards. Exception : " + ex);
            // The list is returned in both cases; after an exception it holds the standards
            // decoded before the failure.
            return standards;
        }
    }

    private void getDataFromDevice(LinkedList<int[]> filesList) {

        int attempt = ATTEMPT_FOR_READING;
        Object[] records;
        // Each failed group costs one attempt and each success restores three. Three failures in a
        // row on one group end the loop, leaving later groups unread with no error, so the caller
        // just sees a shorter list.
        for (int i = 0; i < filesList.size() && attempt != 0; ) {
            try {
                records = manager.getConnectionBusAPI().getFiles(filesList.get(i), StandardRestrictions.FIRST_RECORD_IN_FILE, StandardRestrictions.NUMBER_OF_BYTES);
            } catch (Exception ex) {
                logger.error("Error while getting standards. Attempt: " + attempt + ". Exception: " + ex);
                attempt--;
                continue;
            }
            addStandards(records);
            attempt = ATTEMPT_FOR_READING;
            i++;
        }
    }

    private void addStandards(Object[] records) {

        for (Object record : records) {
            // Each record is cast to byte[]; a record of another type throws, and
            // getStandardsFromDevice catches it.
            standards.add(BytesToStandard.convert((byte[]) record));
        }
    }

    /**
     * Writes standards.get(i) to file STANDARDS_ARCHIVE_FIRST_ADDRESS plus i at
     * FIRST_RECORD_IN_FILE and returns how many were accepted. For example, if the third standard
     * fails three times in a row, the method returns 2.
     */
    public int setStandardsToDevice(LinkedList<Standard> standards) {

        int file;
        int writtenStandards = 0;
        final int filePosition = StandardRestrictions.FIRST_RECORD_IN_FILE;
        byte[] data;
        boolean result;
        int attempt = ATTEMPT_FOR_READING;

        try {
            file = StandardRestrictions.STANDARDS_ARCHIVE_FIRST_ADDRESS;
            for (int i = 0; i < standards.size(); ) {
                if (attempt == 0) {
                    return writtenStandards;
                }
                // Conversion runs again on every retry and sits outside the inner try, so a
                // conversion exception reaches the outer catch and returns the current count.
                data = StandardToBytes.convert(standards.get(i));
                try {
                    result = manager.getConnectionBusAPI().setFile(file, filePosition, data);
                    if (!result) {
                        logger.error("Result while setting standard is false. Attempt: " + attempt);
                        attempt--;
                        continue;
                    }
                } catch (Exception e) {
                    logger.error("Error while setting standard. Attempt: " + attempt);
                    attempt--;
                    continue;
                }
                attempt = ATTEMPT_FOR_READING;
                i++;
                file++;
                writtenStandards++;
            }
            return writtenStandards;

        } catch (Exception ex) {
            logger.error("Exception while setting standards. Quantity of success written standards is " + writtenStandards + ". Exception: " + ex);
            return writtenStandards;
        }
    }
}
